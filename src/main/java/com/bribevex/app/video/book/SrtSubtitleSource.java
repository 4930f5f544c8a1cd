/*
 * Parses the raw bytes of an SRT subtitle file into DownloadInfo entries, one per cue.
 * getSubtitles rejects missing or very short data. parseSrt then detects the charset and reads
 * line by line, using classifyLine to sort each line into blank, sequence, timing or text.
 * DownloadInfo fields carry the cue: status is the sequence number, totalLength the start in ms,
 * downloaded the end in ms, errorCode the duration and url the joined text. A blank line or the
 * end of input closes the current cue.
 */
package com.bribevex.app.video.book;

import com.alrelor.android.tools.player.DownloadInfo;
import com.alrelor.android.tools.util.CharsetDetector;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SRT文件解析
 */
public final class SrtSubtitleSource extends SubtitleSource {
	/**
	 * Holds the array reference passed to the constructor; getSubtitles reads it on each call.
	 */
	public byte[] data = null;
	
	public SrtSubtitleSource( final byte[] data ) {
		super();
		
		this.data = data;
	}
	
	/**
	 * 识别一个行字符，空行[0],序号行[1],字时间行[2],字幕行[3]
	 * @return
	 */
	private static int classifyLine( final String text ) {
		// The checks run in order: empty, then all digits, then the timing pattern (two-digit
		// fields limited to 00–59, optional trailing text). Anything else is text.
		if( ToolUtils.matchesRegex( text, "" ) ) {
			return 0;
		}
		if( ToolUtils.matchesRegex( text, "\\d++" ) ) {
			return 1;
		}
		if( ToolUtils.matchesRegex( text, "[0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3}\\s-->\\s[0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3}(\\s.*)*" ) ) {
			return 2;
		}
		return 3;
	}
	
	///////////////////////////////////
	// 解析SRT文件
	///////////////////////////////////
	/**
	 * 解析序号行，无法解析时返回-1
	 * @return
	 */
	private static int parseSequenceNumber( final String text ) {
		// Returns -1 when no digits can be read.
		String seq = ToolUtils.regexGroup( text, "(\\d++)", 1 );
		return ToolUtils.toInt( seq, -1 );
	}
	
	private static int parseStartTime( final String text ) {
		// Group 1 of the timing pattern is the start time; parseEndTime uses group 2 of the same
		// pattern.
		String time = ToolUtils.regexGroup( text, "([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})\\s-->\\s([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})(\\s.*)*", 1 );
		return ToolUtils.parseTimeToMillis( time );
	}
	
	private static int parseEndTime( final String text ) {
		String time = ToolUtils.regexGroup( text, "([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})\\s-->\\s([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})(\\s.*)*", 2 );
		return ToolUtils.parseTimeToMillis( time );
	}
	
	//////////////////////////////////////
	// 无论是LRC还是ELRC都适用
	//////////////////////////////////////
	/**
	 * 识别行中的所有时间点
	 */
	private static List parseLrcTimes( final String text ) {
		// Collects each [mm:ss] or [mm:ss.fff] tag in the line; a tag that fails conversion is
		// skipped, and blank or null text yields an empty list.
		List times = new ArrayList();
		try {
			if( text == null || text.trim().length() <= 0 ) {
				return times;
			}
			
			//时间标记
			Pattern timePattern = Pattern.compile( "\\[([0-5][0-9][:][0-5][0-9](?:[.][0-9]{1,3})?)\\]", Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
			Matcher matcher = timePattern.matcher( text.trim() );
			while( matcher.find() ) {
				if( matcher.groupCount() > 0 ) {
					try {
						int value = ToolUtils.parseTimeToMillis( matcher.group( 1 ) );
						times.add( value );
					} catch( Exception e ) {
						
					}
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
		
		return times;
	}
	
	//////////////////////////////////////
	// 字幕返回
	//////////////////////////////////////
	@Override
	public final DownloadInfo[] getSubtitles() {
		// Fewer than 8 bytes returns null, the same result as data with no cue.
		if( data == null || data.length < 8 ) {
			return null;
		}
		
		return parseSrt();
	}
	
	/**
	 * 解析SRT字符串
	 */
	private DownloadInfo[] parseSrt() {
		DownloadInfo[] danmus = null;
		BufferedReader reader = null;
		try {
			List dmList = new ArrayList();
			
			String charset = CharsetDetector.detectBytesCharset( data );
			String msg = "字符编码:" + charset + " :" + data.length;
			InputStreamReader fileReader = new InputStreamReader( new ByteArrayInputStream( data ), ( charset ) );
			reader = new BufferedReader( fileReader );
			// This code treats totalLength >= 0 as "a timing line has been seen" for the current
			// cue.
			DownloadInfo subtitle = new DownloadInfo();
			while( true ) {
				String line = reader.readLine();
				if( line == null ) {
					break;
				}
				int type = classifyLine( line );
				// 时间行之后只有数字的行(如年份)是字幕内容,不是序号
				switch( type == 1 && subtitle.totalLength >= 0 ? 3 : type ) {
				case 0://行空
					// A cue is kept only if it has timing; blank lines before the first cue or
					// between cues just start a fresh object.
					if( subtitle.totalLength >= 0 ) {
						dmList.add( subtitle );
					}
					subtitle = new DownloadInfo();//新建一个
					break;
				case 1://序号行
					subtitle.status = parseSequenceNumber( line );
					break;
				case 2://时间行
					subtitle.totalLength = parseStartTime( line );
					subtitle.downloaded = parseEndTime( line );
					// For example, 00:01:02,500 → 00:01:04,000 gives start 62,500, end 64,000 and
					// duration 1,500.
					subtitle.errorCode = subtitle.downloaded - subtitle.totalLength;
					break;
				case 3://内容行
					// Several text lines are trimmed and joined with newlines into one entry.
					if( subtitle.url != null ) {
						subtitle.url += "\n" + line.trim();
					} else {
						subtitle.url = line.trim();
					}
					break;
				}
			}
			// 文件末尾没有空行时，最后一条字幕也要加入
			if( subtitle.totalLength >= 0 ) {
				dmList.add( subtitle );
			}
			
			// Stays null when no cue was collected, for example when the file has no timing lines.
			if( dmList.size() > 0 ) {
				danmus = (DownloadInfo[])dmList.toArray( new DownloadInfo[ dmList.size() ] );
			}
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			if( reader != null ) {
				try {
					reader.close();
				} catch( IOException e ) {
					e.printStackTrace();
				}
			}
		}
		
		return danmus;
	}
}//类结束
