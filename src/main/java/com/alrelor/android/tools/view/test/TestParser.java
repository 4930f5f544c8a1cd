/*
 * Builds an ExamPaper from a test XML document. The public entry opens a packed file with a
 * password, reads testRoot/xml/test.xml, and attaches a FileDataLoader for the same file to the
 * paper. Parsing takes the first Head element for paper-level fields and the first Body element
 * for topic groups. Each group holds questions built from its element children, and each question
 * holds options built from its Item descendants. On an exception, the trace is printed and
 * whatever was built so far is returned.
 */
package com.alrelor.android.tools.view.test;

import com.alrelor.android.tools.util.RXJ_FS;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class TestParser {
	/**
	 * These are the element and attribute names expected in the test XML, matched case-sensitively
	 * by DOM name.
	 */
	private static final String HEAD_TAG = "Head";
	private static final String SUBJECT_TAG = "Subject";
	private static final String TITLE_TAG = "Title";
	private static final String TIME_TAG = "Time";
	private static final String SCORE_TAG = "Score";
	private static final String INFO_TAG = "Info";
	private static final String BODY_TAG = "Body";
	private static final String TOPIC_GROUP_TAG = "TopicGroup";
	/**
	 * The title, score and info attribute names are read from both TopicGroup and question
	 * elements.
	 */
	private static final String TOPIC_TITLE_ATTR = "title";
	private static final String TOPIC_SCORE_ATTR = "score";
	private static final String TOPIC_INFO_ATTR = "info";
	private static final String RADIO_TAG = "Radio";
	private static final String RESOURCES_TAG = "Resources";
	private static final String QUESTION_TITLE_ATTR = "title";
	private static final String SOUND_FILE_ATTR = "soundFile";
	private static final String IMAGE_FILE_ATTR = "imageFile";
	private static final String VIDEO_FILE_ATTR = "videoFile";
	private static final String RESULT_ATTR = "result";
	private static final String QUESTION_SCORE_ATTR = "score";
	private static final String QUESTION_INFO_ATTR = "info";
	private static final String ITEM_TAG = "Item";
	private static final String NO_ATTR = "no";
	private static final String TEXT_ATTR = "text";
	private static final String IMAGE_ATTR = "image";
	private static final String ANCHOR_ATTR = "anchor";
	private static final String EXPLAIN_ATTR = "explain";

	/**
	 * Reads test.xml straight from a plain directory. Unlike loadFromFile, it sets no loader on
	 * the paper.
	 */
	@SuppressWarnings("unused")
	private static ExamPaper loadFromDirectory(File dir){
		ExamPaper result = null;
		if(dir != null && dir.exists() && dir.isDirectory()){
			File xmlFile = new File(dir.getPath() + File.separator + "test.xml");
			if(xmlFile.exists()){
				org.w3c.dom.Element root = ToolUtils.parseXmlFile(xmlFile);
				if(root != null){
					result = new ExamPaper();
					//解析头结点
					NodeList list = root.getElementsByTagName(HEAD_TAG);
					if(list != null && list.getLength() > 0){
						parseHead((Element) list.item(0), result);
					}
					//解析主体节点
					NodeList list2 = root.getElementsByTagName(BODY_TAG);
					if(list2 != null && list2.getLength() > 0){
						result.setQuestions(parseTopicGroups((Element) list2.item(0)));
					}
				}
			}
		}
		return result;
	}

	/**
	 * 加载答题文件
	 * @param apkFile 包文件
	 * @param password 文件密码
	 * @param testRoot 答题文件内部路径
	 * @return 解析出的试卷，失败时为 null
	 */
	public static ExamPaper loadFromFile(File apkFile,String password,String testRoot){
		ExamPaper result = null;
		if(apkFile != null && apkFile.exists()){
			String sLog = "打开文件:" + apkFile.getPath() + " 目录:" + testRoot;
			RXJ_FS fs = RXJ_FS.openFile(apkFile.getPath(), password, null);
			try{
				//统一读XML文件
				RXJ_FS.RXJ_File_Info info = fs.getFileInfo(testRoot + "/xml/test.xml");
				// A missing entry leaves the result null.
				if(info != null){
					String str = new String(info.readFile(), "UTF-8");
					// The loader gets the same path, password and root, not the open fs, which is
					// closed before this method returns.
					FileDataLoader loader = new FileDataLoader(apkFile.getPath(), password, testRoot);
					Element root = ToolUtils.parseXml(info.readFile());
					if(root != null){
						// From here on, a thrown exception still returns this partly filled paper,
						// because result is already set.
						result = new ExamPaper();
						result.setLoader(loader);
						//解析头结点
						NodeList list = root.getElementsByTagName(HEAD_TAG);
						if(list != null && list.getLength() > 0){
							parseHead((Element) list.item(0), result);
						}
						//解析主体节点
						NodeList list2 = root.getElementsByTagName(BODY_TAG);
						if(list2 != null && list2.getLength() > 0){
							result.setQuestions(parseTopicGroups((Element) list2.item(0)));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// Closing in finally releases the packed file whether parsing succeeded or threw.
				if(fs != null){
					fs.closeFile();
				}
			}
		}
		return result;
	}

	/**
	 * Each TopicGroup element anywhere under Body, nested ones included, becomes one group in
	 * document order. With none, the result is null rather than an empty list.
	 */
	private static List parseTopicGroups(Element body){
		List result = null;
		if(body != null){
			NodeList list = body.getElementsByTagName(TOPIC_GROUP_TAG);
			if(list != null && list.getLength() > 0){
				result = new ArrayList(list.getLength());
				final int COUNT = list.getLength();
				TopicGroup group;
				Element e;
				for(int i = 0; i < COUNT; ++i){
					group = new TopicGroup();
					e = (Element) list.item(i);
					//标题
					group.setTitle(ToolUtils.trimOrNull(e.getAttribute(TOPIC_TITLE_ATTR)));
					//题组总分
					group.setTotalScore(ToolUtils.toInt(e.getAttribute(TOPIC_SCORE_ATTR), 0));
					//其它信息
					group.setExtInfo(ToolUtils.trimOrNull(e.getAttribute(TOPIC_INFO_ATTR)));
					//解析题目数据
					group.setQuestions(parseQuestions(e));
					result.add(group);
				}
			}
		}
		return result;
	}

	/**
	 * Only direct element children of Head are read, by exact tag name. Unknown tags are ignored,
	 * and a repeated tag overwrites the earlier value.
	 */
	private static void parseHead(Element head, ExamPaper paper){
		if(head != null && paper != null){
			NodeList children = head.getChildNodes();
			final int COUNT = children == null ? 0 : children.getLength();
			Node n;
			for(int i = 0; i < COUNT; ++i){
				n = children.item(i);
				if(n.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				if(SUBJECT_TAG.equals(n.getNodeName())){
					paper.setSubject(n.getTextContent().trim());
				} else if(TITLE_TAG.equals(n.getNodeName())){
					paper.setTitle(n.getTextContent().trim());
				} else if(TIME_TAG.equals(n.getNodeName())){
					paper.setDuration(ToolUtils.toInt(n.getTextContent().trim(), 0));
				} else if(SCORE_TAG.equals(n.getNodeName())){
					paper.setScore(ToolUtils.toInt(n.getTextContent().trim(), 0));
				} else if(INFO_TAG.equals(n.getNodeName())){
					paper.setExtraInfo(n.getTextContent().trim());
				}
			}
		}
	}

	/**
	 * Questions come from direct element children only, and every child becomes a question
	 * whatever its tag. The list is empty, not null, when there are none.
	 */
	private static List parseQuestions(Element topicGroup){
		List result = null;
		if(topicGroup != null){
			NodeList children = topicGroup.getChildNodes();
			final int COUNT = children == null ? 0 : children.getLength();
			Node n;
			Question question;
			result = new ArrayList();
			for(int i = 0; i < COUNT; ++i){
				n = children.item(i);
				if(n.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				question = new Question();
				Element e = (Element) n;
				// Radio gives type 1 and Resources gives -1. Any other tag keeps a new Question's
				// starting type, which QuestionAdapter treats as a choice only if it is above
				// zero.
				if(RADIO_TAG.equals(e.getNodeName())){
					question.setType(1);
				} else if(RESOURCES_TAG.equals(e.getNodeName())){
					question.setType(-1);
				}
				//标题
				question.setTitle(ToolUtils.trimOrNull(e.getAttribute(QUESTION_TITLE_ATTR)));
				//声音文件名
				question.setSound(ToolUtils.trimOrNull(e.getAttribute(SOUND_FILE_ATTR)));
				//图像文件名
				question.setImage(ToolUtils.trimOrNull(e.getAttribute(IMAGE_FILE_ATTR)));
				//视频文件名
				question.setVideo(ToolUtils.trimOrNull(e.getAttribute(VIDEO_FILE_ATTR)));
				//参考答案 
				question.setAnswerKey(ToolUtils.trimOrNull(e.getAttribute(RESULT_ATTR)));
				//分值
				question.setScore(ToolUtils.toInt(e.getAttribute(QUESTION_SCORE_ATTR), 0));
				//其它信息 
				question.setExtInfo(ToolUtils.trimOrNull(e.getAttribute(QUESTION_INFO_ATTR)));
				//选项
				question.setOptions(parseOptions(e));
				result.add(question);
			}
		}
		return result;
	}

	/**
	 * Item elements are collected from all descendants, so deeper-nested Items still count. For a
	 * non-null question the list is empty, never null.
	 */
	private static List parseOptions(Element question){
		List result = null;
		if(question != null){
			NodeList list = question.getElementsByTagName(ITEM_TAG);
			final int COUNT = list == null ? 0 : list.getLength();
			Element e;
			QuestionOption option;
			result = new ArrayList();
			for(int i = 0; i < COUNT; ++i){
				e = (Element) list.item(i);
				option = new QuestionOption();
				//选项号
				option.setNumber(ToolUtils.trimOrNull(e.getAttribute(NO_ATTR)));
				//选项文字
				option.setText(ToolUtils.trimOrNull(e.getAttribute(TEXT_ATTR)));
				//选项图像
				option.setImage(ToolUtils.trimOrNull(e.getAttribute(IMAGE_ATTR)));
				//热区
				option.setHotspot(ToolUtils.trimOrNull(e.getAttribute(ANCHOR_ATTR)));
				//说明
				option.setExplanation(ToolUtils.trimOrNull(e.getAttribute(EXPLAIN_ATTR)));
				result.add(option);
			}
		}
		return result;
	}
	
}
