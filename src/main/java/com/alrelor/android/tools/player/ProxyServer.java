/*
 * Runs a local HTTP proxy that lets a player stream a remote media URL while the bytes are saved
 * under a cache directory. create reserves a port, and run, on its own thread, binds a local
 * address, rewrites the media URL to point at itself and sets ready so awaitUrl can return; it
 * then serves one connection at a time. Each request's Range start is checked against a complete
 * cache file, or against a partial file plus a meta file whose 0xFF bytes mark cached 8 KB groups.
 * Cached bytes are answered straight from disk. Otherwise the request is relayed to the remote
 * host, streamed back and queued into a CacheBuffer while a CacheWriter runs on its own thread.
 * After each relay the meta file is updated, and the partial file becomes the complete cache once
 * every group is marked.
 */
package com.alrelor.android.tools.player;

import android.text.TextUtils;

import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 本地代理服务器,转发媒体请求并同时缓存数据<br>
 * 范例:<br>
 *  ProxyServer server = ProxyServer.create(目录, URL, 文件名, HEADER);<br>
 *  在新线程中运行server后,调用server.awaitUrl()取得本地地址<br>
 *  使用该地址来创建Uri,就可以在播放器中使用了
 */
public final class ProxyServer implements Runnable {
	private ServerSocket serverSocket = null;
	/**
	 * Remote endpoint to relay to, set by rewriteUrl; when the media URL has no port it uses port
	 * 80.
	 */
	private SocketAddress remoteAddress;
	private static final String LOOPBACK_ADDRESS = "127.0.0.1";
	private static final String EMULATOR_ADDRESS = "10.0.2.2";
	/**
	 * Address actually bound (loopback or emulator host); rewriteUrl puts it in proxyUrl, and
	 * serveRequests swaps it back to the remote host in request headers.
	 */
	private String bindAddress;
	private int port;
	private static final int HTTP_PORT = 80;
    private static final String HEADER_END = "\r\n\r\n";
	/**
	 * Volatile because stop() is called from another thread while serveRequests and its copy loops
	 * poll it.
	 */
	private volatile boolean stopped = false;
	private boolean serverStarted = false;
	/**
	 * Volatile so the busy wait in awaitUrl sees the value written by the server thread.
	 */
	private volatile boolean ready = false;
	private int listenPort = 9454;
	private String url = null;
	private String proxyUrl = null;
	private String host;
	/**
	 * Remote port as text, or empty when the URL had none; serveRequests uses the empty case to
	 * drop the port from the forwarded Host.
	 */
	private String portText;
	private String fileName = null;
	private String cacheDir = null;
	/**
	 * Shared by all instances and guarded only by create being synchronized; a port stays reserved
	 * until stop() closes a bound socket.
	 */
	private static HashSet usedPorts = new HashSet();
	/**
	 * Extra request headers merged into every relayed request; serveRequests reaches them as
	 * this.headers because a local variable shadows the name.
	 */
	private HashMap headers = null;
	/**
	 * Body bytes from the remote are written to its output stream during a relay; the CacheWriter
	 * started alongside is handed this server, and the stream is closed when the relay ends.
	 */
	CacheBuffer buffer = null;
	
	/**
	 * @param port 用来监听连接的端口
	 * @param cacheDir 缓存目录,用来缓冲播放数据.注意是目录
	 * @param mediaUrl 媒体URL地址
	 * @param name 缓存文件名
	 * @param headers 转发请求时附加的请求头
	 */
	private ProxyServer(int port, String cacheDir, String mediaUrl, String name, HashMap headers) {
		// Reserving the port here, not at bind time, keeps two servers created back to back from
		// picking the same number.
		usedPorts.add(port);
		this.listenPort = port;
		this.cacheDir = cacheDir;
		this.url = mediaUrl;
		this.fileName = name;
		this.headers = headers;
		this.buffer = new CacheBuffer();
	}

	/**
	 * 创建ProxyServer服务器,会自动找到一个可用的端口<br>
	 * @param cacheDir 缓存目录
	 * @param mediaUrl 媒体的Url
	 * @param name 缓存文件名称
	 * @return 代理服务
	 */
	public synchronized static ProxyServer create(String cacheDir, String mediaUrl, String name, HashMap headers) {
		// Scans upward from 9454, so with 9454 and 9455 already reserved the new server gets 9456.
		int port = 9454;
		// 初始询问是否有这个端口
		while (usedPorts.contains(port)) {
			port++;
		}
		return new ProxyServer(port, cacheDir, mediaUrl, name, headers);
	}

	/*
	 * 寻找可用的端口
	 */
	private static int findFreePort(int port) {
		while (usedPorts.contains(port)) {
			port++;
		}
		return port;
	}

	/**
	 * 创建ServerSocket
	 */
	private void openServerSocket(String serverHost, int listenPort) throws IOException {
		// Backlog 1: only one pending connection is queued, matching the one-at-a-time accept
		// loop.
		this.port = listenPort;
		serverSocket = new ServerSocket(listenPort, 1,
				InetAddress.getByName(serverHost));
		this.bindAddress = serverHost;
	}

	private boolean bindAnyAddress() {
		try {
			// Loopback is tried first; the emulator host address is the fallback, and false means
			// neither could be bound on listenPort.
			openServerSocket(LOOPBACK_ADDRESS, listenPort);
		} catch (Exception lbe) {
			try {
				openServerSocket(EMULATOR_ADDRESS, listenPort);
			} catch (Exception eae) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 重写URL地址
	 */
	private String rewriteUrl() {
		String ret = null;
		try {
			String realUrl = url;
			// Also records host, port text and the remote address for serveRequests, so it must
			// run after binding and before any request is served.
			URI uri = URI.create(realUrl);
			host = uri.getHost();
			if (uri.getPort() != -1) {
				remoteAddress = new InetSocketAddress(host, uri.getPort());
				portText = uri.getPort() + "";
				ret = realUrl.replace(host + ":" + uri.getPort(), bindAddress
						+ ":" + port);
			} else {
				remoteAddress = new InetSocketAddress(host, HTTP_PORT);
				portText = "";
				// Without a port, every occurrence of the host text is replaced, so the player
				// gets the local address plus the listen port.
				ret = realUrl.replace(host, bindAddress + ":" + port);
			}
		} catch (Exception e) {
			// A malformed URL leaves ret null, and awaitUrl then returns null.
			e.printStackTrace();
		}
		return ret;
	}
	
	private File getCacheFile() {
		// The three names share the MD5 of fileName: no suffix for the complete file, .ccf for the
		// partial one and .ccg for its meta.
		return new File(cacheDir + File.separator
				+ ToolUtils.md5Hex(fileName));
	}
	private File getPartialFile() {
		return new File(cacheDir + File.separator
				+ ToolUtils.md5Hex(fileName) + ".ccf");
	}
	private File getMetaFile() {
		return new File(cacheDir + File.separator
				+ ToolUtils.md5Hex(fileName) + ".ccg");
	}

	/**
	 * 等待服务启动后返回经过包装之后的本地地址
	 * @return 返回经过本地代理服务器包装过的url地址
	 */
	public final String awaitUrl() {
		// Polls every 10 ms with no time limit; run sets ready on both success and bind failure,
		// so this returns null when no address could be bound.
		while (!ready) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return proxyUrl;
	}

	public final void stop() {
		// Closing the socket makes the blocking accept throw, which ends the serve loop once
		// stopped is seen.
		stopped = true;
		if (serverSocket != null) {
			try {
				serverSocket.close();
				usedPorts.remove(listenPort);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void run() {
		serverStarted = bindAnyAddress();
		if (serverStarted) {
			proxyUrl = rewriteUrl();
			// Set before serveRequests blocks, since awaitUrl would otherwise never return.
			ready = true;
			serveRequests();
		}
		// Also covers the bind-failure path.
		ready = true;
	}

	private void serveRequests() {
		Socket incoming = null;
		Socket outgoing = null;
		// The local buffer and headers shadow the fields, which is why the field versions are
		// written with this.
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		byte[] sendBuffer = new byte[bufferSize];

		String headers = "";
		String rewriteHeaders;
		String realHeaders;
		try {
			while (!stopped) {
				incoming = null;
				outgoing = null;
				try {
					incoming = serverSocket.accept();
					headers = "";
					InputStream isReader = incoming.getInputStream();
					int bytesReadCount;
					// Reads until the text holds a GET and a blank line; only the request head is
					// used, so anything after it in that read is dropped.
					while ((bytesReadCount = isReader.read(buffer)) != -1) {
						byte[] newBytes = new byte[bytesReadCount];
						System.arraycopy(buffer, 0, newBytes, 0,
								bytesReadCount);
						String newStr = new String(newBytes);

						headers = headers + newStr;
						if (headers.contains("GET") && headers.contains(ProxyServer.HEADER_END)) {
							break;
						}
					}
					// The player addressed the proxy, so the bound address and port are swapped
					// back to the remote host and port before forwarding.
					rewriteHeaders = headers
							.replace(bindAddress, host);

					if (TextUtils.isEmpty(portText)) {
						realHeaders = rewriteHeaders.replace(":" + port, "");
					} else {
						realHeaders = rewriteHeaders.replace(":" + port, ":"
								+ portText);
					}
					// Only the start of "Range: bytes=N-" is used; with no Range header readPos is
					// 0.
					long readPos = ToolUtils.toLong(ToolUtils.regexGroup(realHeaders,
								"Range: bytes=(\\d+)-", 1), 0L);
					// Over 0 means the partial file holds data from readPos up to finish, 0 means
					// a complete cache file exists, and -1 means the request must be relayed.
					long finish = findCachedPosition(readPos);
					if (finish > -1) {//有缓存数据
						RandomAccessFile inCacheFile = null;
						//在缓存文件中读取
						try {
							if (finish > 0) {
								// The partial file was sized to the full length on first relay, so
								// its length is the total size reported in Content-Range.
								inCacheFile = new RandomAccessFile(getPartialFile(), "r");
							} else {
								//整个文件都在缓存
								inCacheFile = new RandomAccessFile(getCacheFile(), "r");
							}
							StringBuilder responseBuilder = new StringBuilder();
							if (finish > 0) {//http 206 返回块
								responseBuilder.append("HTTP/1.1 206 OK\r\n");
								responseBuilder.append("Date: ").append(new Date()).append("\r\n");
								responseBuilder.append("Server: RXJ for Android").append("\r\n");
								responseBuilder.append("Accept-Ranges: bytes\r\n");
								//CONTENT-Length 为实际传输数据长度
								responseBuilder.append("Content-Length: ").append(finish - readPos).append("\r\n");
								//CONTENT-RANGE 后面为真实内容位置
								responseBuilder.append("Content-Range: bytes ").append(readPos).append("-").append(finish - 1).append("/").append(inCacheFile.length()).append("\r\n");
								responseBuilder.append("Connection: close\r\n");
								responseBuilder.append("Content-Type: video/mp4\r\n\r\n");
							} else if (readPos > 0) {
								responseBuilder.append("HTTP/1.1 206 Partial Content\r\n");
								responseBuilder.append("Date: ").append(new Date()).append("\r\n");
								responseBuilder.append("Server: RXJ for Android").append("\r\n");
								responseBuilder.append("Accept-Ranges: bytes\r\n");
								//CONTENT-Length 为实际传输数据长度
								responseBuilder.append("Content-Length: ").append(inCacheFile.length() - readPos).append("\r\n");
								//CONTENT-RANGE 后面为真实内容位置
								responseBuilder.append("Content-Range: bytes ").append(readPos).append("-").append(inCacheFile.length() - 1).append("/").append(inCacheFile.length()).append("\r\n");
								responseBuilder.append("Connection: close\r\n");
								responseBuilder.append("Content-Type: video/mp4\r\n\r\n");
							} else {
								//http 200 返回
								responseBuilder.append("HTTP/1.1 200 OK\r\n");
								responseBuilder.append("Date: ").append(new Date()).append("\r\n");
								responseBuilder.append("Server: RXJ for Android").append("\r\n");
								responseBuilder.append("Accept-Ranges: bytes\r\n");
								responseBuilder.append("Content-Length: ").append(inCacheFile.length()).append("\r\n");
								responseBuilder.append("Connection: close\r\n");
								responseBuilder.append("Content-Type: video/mp4\r\n\r\n");
							}
							String sResponse = responseBuilder.toString();
							incoming.getOutputStream().write(sResponse.getBytes());
							inCacheFile.seek(readPos);
							int readCount;
							// curPos counts bytes read since the seek, so it can be compared with
							// needReadSize.
							long curPos = 0;
							long needReadSize = finish - readPos;
							while (!this.stopped && (readCount = inCacheFile.read(sendBuffer)) != -1) {
								curPos += readCount;
								if (needReadSize <= 0 || curPos <= needReadSize){
									incoming.getOutputStream().write(sendBuffer, 0, readCount);
									incoming.getOutputStream().flush();
								} else {
									// Trims the last chunk: with needReadSize 2500 and 1024-byte
									// reads, the third read brings curPos to 3072 and only 2500 -
									// 2048 = 452 bytes are sent.
									incoming.getOutputStream().write(sendBuffer, 0, (int)(needReadSize - (curPos - readCount)));
									incoming.getOutputStream().flush();
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (inCacheFile != null) {
								try {
									inCacheFile.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {// 没有可用缓存,从远端读取并写入缓存
						CacheWriter cacheWriter = null;
						RandomAccessFile cacheWriteFile = null;
						long cacheAvailable = 0;//缓存文件尾部位置
						try {
							// "rws" makes each write reach the storage device before returning.
							cacheWriteFile = new RandomAccessFile(this.getPartialFile(), "rws");
							cacheWriter = new CacheWriter(this, cacheWriteFile);
							new Thread(cacheWriter).start();
							if (this.headers != null && this.headers.size() > 0) {
								Set<Map.Entry<String, String>> entries = this.headers.entrySet();
								for (Map.Entry<String, String> entry : entries) {
									// Configured headers are applied to the forwarded request text
									// one by one through ToolUtils.setHeader.
									realHeaders = ToolUtils.setHeader(realHeaders, entry.getKey(), entry.getValue());
								}
							}
							outgoing = new Socket();
							outgoing.connect(remoteAddress);
							outgoing.getOutputStream().write(realHeaders.getBytes());
							int readCount = 0;//读取的字节数
							cacheAvailable = 0;
							String sResponses = "";
							int headerStatus = 0; //0-未获取 1-获取到头
							// Every chunk, header chunks included, is passed to the player
							// unchanged at the bottom of this loop; only body bytes go into the
							// cache queue.
							while (!this.stopped && (readCount = outgoing.getInputStream().read(sendBuffer)) != -1) {
								if (headerStatus == 0) {// 需要获取头信息
									String sReponse = new String(sendBuffer, 0, readCount);
									sResponses += sReponse;
									if (sResponses.contains("HTTP/") && sResponses.contains(ProxyServer.HEADER_END)) {
										int startPos = 0;
										int finishPos = sResponses.indexOf(ProxyServer.HEADER_END, startPos);
										sResponses = sResponses.substring(startPos, finishPos);
										headerStatus = 1;//标记为获取到头信息
										int httpStatus = ToolUtils.toInt(ToolUtils.regexGroup(sResponses, "HTTP/\\S+\\s+(\\d+)\\s+", 1), 0);
										// A status outside 200 to 299 ends the relay before the
										// chunk that completed the header reaches the player, and
										// nothing is queued.
										if (httpStatus < 200 || httpStatus > 299) {
											break;
										}
										//数据总长度
										long contentLength = ToolUtils.toLong(ToolUtils.regexGroup(sResponses, "Content-Length:\\s*(\\d+)", 1), 0L);
										long startRange = ToolUtils.toLong(ToolUtils.regexGroup(sResponses, "Content-Range:\\D*(\\d+)-(\\d+)/(\\d+)", 1), 0L);
										long endRange = ToolUtils.toLong(ToolUtils.regexGroup(sResponses, "Content-Range:\\D*(\\d+)-(\\d+)/(\\d+)", 2), 0L);
										long totalSize = ToolUtils.toLong(ToolUtils.regexGroup(sResponses, "Content-Range:\\D*(\\d+)-(\\d+)/(\\d+)", 3), 0L);
										// Only an empty partial file is sized: for a 206 the
										// Content-Range total is larger than Content-Length, for a
										// 200 Content-Length is used.
										if (cacheWriteFile.length() == 0) {
											cacheWriteFile.setLength(Math.max(contentLength, totalSize));
										}
										if (startRange > 0) {//重设位置
											cacheWriteFile.seek(startRange);
										}
										// Where this session's data begins in the file; the meta
										// update below marks groups only from here on.
										cacheAvailable = cacheWriteFile.getFilePointer();
										//找到数据开始的地方,将数据加入写入队列
										// \r\n\r\n标记指针
										int dataPos = sReponse.indexOf(ProxyServer.HEADER_END);
										if (dataPos >= 0) {
											this.buffer.getOutputStream().write(sendBuffer, dataPos + HEADER_END.length(), (readCount - dataPos - HEADER_END.length()));
											this.buffer.getOutputStream().flush();
										}
									}
								} else {//正常数据读取,发往播放器,同时加入队列
									this.buffer.getOutputStream().write(sendBuffer, 0, readCount);
									this.buffer.getOutputStream().flush();
								}
								incoming.getOutputStream().write(sendBuffer, 0, readCount);
								incoming.getOutputStream().flush();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								// Without a writer (the cache file did not open) no end mark is left
								// for the next relay's writer.
								if (cacheWriter != null) {
									this.buffer.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (cacheWriter != null) {
								cacheWriter.stop();
							}
							RandomAccessFile meta = null;
							try {
								// The file pointer is read as the end of what this session wrote.
								long finishPos = cacheWriteFile.getFilePointer();
								meta = new RandomAccessFile(getMetaFile(), "rw");
								long metaSize = meta.length();
								//将下载数据加入META文件
								long startCacheIndex = (cacheAvailable % 1024) == 0 ? (cacheAvailable / 1024) : (cacheAvailable / 1024 + 1);
								// The end rounds down so a partly written last block is not
								// marked.
								long finishCacheIndex = (finishPos / 1024);
								//META文件每个字节对应8块
								// A block counts only when this session wrote all of it, so the start rounds up.
								startCacheIndex = (startCacheIndex + 7) / 8;
								finishCacheIndex = finishCacheIndex / 8;
								meta.seek(startCacheIndex);
								for(long i = startCacheIndex; i < finishCacheIndex; i++) {
									meta.writeByte(0xFF);
								}
								// Completion is checked only when this session wrote up to the end
								// of the file.
								if (finishPos == cacheWriteFile.length() && cacheWriteFile.length() > 0) {
									meta.seek(0);
									// The scan stops after the first byte other than 0xFF or at
									// end of file, where read returns -1 without moving the
									// pointer.
									while (meta.read() == 0xFF){
									}
									//META文件已经全部读完
									if (meta.getFilePointer() == meta.length()) {
										//修正缓存文件名称
										getPartialFile().renameTo(getCacheFile());
										getMetaFile().delete();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (meta != null) {
									try {
										meta.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							if (cacheWriteFile != null) {
								try {
									cacheWriteFile.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// The relay path reaches here even when the remote request failed; the
						// socket is closed in the finally below.
						incoming.getOutputStream().flush();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					if (incoming != null) {
						try {
							incoming.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (outgoing != null) {
						try {
							outgoing.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} finally {
			// Sockets were already closed in the inner finally; closing a closed socket again has
			// no effect.
			if (incoming != null) {
				try {
					incoming.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outgoing != null) {
				try {
					outgoing.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * 查询最近完成的下载位置
	 * @param position 请求读取的起始位置
	 * @return 返回读取到的结束位置,大于0代表有可供读取的缓存数据,0代表已完整缓存,-1代表没有可用的缓存数据
	 */
	private long findCachedPosition(long position) {
		// Creates the cache directory on first use, so the file checks and the partial file
		// created by a relay have a place to live.
		if (this.getCacheFile().getParentFile().exists() == false) {
			this.getCacheFile().getParentFile().mkdirs();
		}
		//第一步:检测缓存文件是否存在
		if (getCacheFile().exists() && getCacheFile().isFile() && getCacheFile().length() > 0) {
			return 0;//完整文件没有结束位置
		}
		//第二步:如果不存在缓存文件,检测META文件是否存在
		if (getMetaFile().exists() == false) {
			return -1;
		}
		//第三步寻找META文件,看是否能找到相应部位的数据
		RandomAccessFile cacheFile = null;
		RandomAccessFile meta = null;
		try {
			// Opening fails with an IOException when the partial file is absent, which ends in -1.
			cacheFile = new RandomAccessFile(getPartialFile(), "r");
			meta = new RandomAccessFile(getMetaFile(), "r");
			long pos = position;
			// The two divisions turn a byte offset into its meta index, one byte per 8192 bytes:
			// position 100000 gives index 12.
			pos = pos / 1024;//1024
			pos = pos / 8;//1024 * 8
			//定位到META文件相应位置
			meta.seek(pos);
			int read = 0;
			// Skips the run of cached groups starting at the requested one.
			while ((read = meta.read()) == 0xFF) {
			}
			//读取META获得位置
			pos = meta.getFilePointer();
			// The pointer is one past the first unmarked byte, so the decrement gives that group's
			// index; at end of file it gives the last index.
			--pos;//修正位置
			// Cache is used only if more than 10 groups follow the requested one: with index 12
			// and bytes 12 to 30 marked, pos is 31, the gap 19, and 253952 is returned.
			if (pos > 0 && ((pos - (position / 1024 / 8)) > 10)) {
				//第四步:能读到的话,返回偏移值
				return pos * 1024 * 8;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (meta != null) {
				try {
					meta.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (cacheFile != null) {
				try {
					cacheFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return -1;//-1 代表失败,其他返回偏移值
	}

}
