/*
 * Installs a book from an XML description and an optional rxj data file into the local database.
 * install parses the XML bytes and looks up any existing Book row by a combined id.
 * buildBookRecord then inserts or refreshes that book from the root element's attributes.
 * installMedia checks the data file against the ids, rebuilds the media rows from each media_group
 * and its item elements, and writes the book back. The single shared instance keeps one Context
 * for every DAO it creates, and failures come back as 0 or a negative code rather than as
 * exceptions.
 */
package com.bribevex.app.video.book;

import android.content.Context;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.FileUtils;
import com.alrelor.android.tools.util.RXJ_FS;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 课本文件安装器
 * 实现课本文件的安装入口方法
 * 实现相关的配套功能
 * 1. 安装到数据库
 * 2. 更新书籍状态
 * 3. 更新资源状态
 * 4. 导出封面图片
 */
public final class BookInstaller{
    /**
     * 单例 - 当前实例
     */
    private static BookInstaller instance = null;
    /**
     * 全局配置保存的上下文对象
     */
    private Context context = null;
        
    /**
     * 默认构造函数
     *
     * @param ctx 上下文
     */
    private BookInstaller(final Context ctx){
        this.context = ctx;
    }

    /**
     * 解析安装xml文件
     *
     * @param xmlFile xml文件
     * @return 返回文档根元素, 失败返回null
     */
    private static Element parseXmlFile(final File xmlFile){
        // Any parse or configuration error is printed and swallowed, so callers see null instead
        // of an exception.
        Element elem = null;

        try{
            DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = df.newDocumentBuilder();
            Document dom = db.parse(xmlFile);
            elem = dom.getDocumentElement();
        }catch(Exception ex){
             ex.printStackTrace();
        }

        return elem;
    }

    /**
     * 解析安装xml数据
     *
     * @param xmlData xml数据
     * @return 返回文档根元素, 失败返回null
     */
    private static Element parseXmlBytes(final byte[] xmlData){
        // Works like parseXmlFile but reads from memory; a null or malformed array yields null,
        // and install then ends with 0 because buildBookRecord rejects a null root.
        Element elem = null;

        try{
            DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = df.newDocumentBuilder();
            Document dom = db.parse(new ByteArrayInputStream(xmlData));
            elem = dom.getDocumentElement();
        }catch(Exception ex){
             ex.printStackTrace();
        }

        return elem;
    }


    /**
     * 单例模式 - 获取对象
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static synchronized BookInstaller getInstance(final Context context){
        // The instance is created lazily on the first call, and the context passed then is kept in
        // the static field; contexts passed on later calls are ignored.
        if(BookInstaller.instance == null)
            BookInstaller.instance = new BookInstaller(context);
        return BookInstaller.instance;
    }
    
    /**
     * 获取错误信息
     *
     * @param resultCode 结果码
     * @return 具体的错误信息
     */
    private static String getResultMessage(int resultCode){
        String msg;

        // Maps the result codes of install and installMedia to fixed user-facing strings; any code
        // without a case falls to the default text.
        switch(resultCode){
        case -1:
            msg = "\u4e66\u7c4d\u4fe1\u606f\u4e3a\u7a7a";
            break;
        case -2:
            msg = "rxj\u6587\u4ef6\u6253\u5f00\u5931\u8d25";
            break;
        case -3:
            msg = "rxj\u6587\u4ef6\u4e0d\u5339\u914d";
            break;
        case -4:
            msg = "\u8be5\u6587\u4ef6\u5df2\u635f\u574f,\u8bf7\u5220\u9664\u540e\u91cd\u65b0\u4e0b\u8f7d.";
            break;
        case 0:
            msg = "\u5b89\u88c5\u5931\u8d25";
            break;
        case 1:
            msg = "\u4e66\u7c4d\u5b89\u88c5\u6210\u529f";
            break;
        case 2:
            msg = "\u4e66\u7c4d\u4fe1\u606f\u5b89\u88c5\u5b8c\u6bd5,\u540e\u7eed\u6587\u4ef6\u4e0b\u8f7d\u4e2d...";                    
            break;
        default:
            msg = "\u672a\u77e5\u4fe1\u606f";
            break;
        }

        return msg;
    }

    /**
     * 安装媒体数据信息
     *
     * @param book 书籍数据信息
     * @param root xml根节点
     * @param dataFile rxj数据文件
     * @return 安装结果码: 1 有记录安装成功, 0 没有记录安装, 负数为错误码
     */
    private synchronized int installMedia(final Book book, final String groupId, final Element root, final File dataFile){
        // ret only moves from 0 to 1 when at least one media row is actually inserted, and any
        // exception after this point resets it to 0.
        int ret = 0;
        String msg = "\u5b89\u88c5\u4e66\u7c4d:"+book.getAuthor();

        if(book == null)
            return -1;

        try{
            MediaDao mediadao = new MediaDao(this.context);
            // The book's existing media rows are cleared before any data-file check, so this
            // happens even when a later check returns -2, -3 or -4.
            mediadao.deleteByBook(book.getBookId());

            // The root pwd attribute is used both to open the rxj archive and as the password
            // copied onto every media row.
            String pwd = ToolUtils.toTrimmedString(root.getAttribute("pwd"), "");
            String fileCrc = "";
            long fileSize = 0;

            // With no data file, or one that does not exist, fileCrc stays the empty string, so
            // only items whose crc is empty pass the crc check below.
            if(dataFile != null && dataFile.exists()){
                // The id embedded in the rxj file must be readable, or the install stops with -2.
                String kjId = RXJ_FS.RXJ_FS_getKJ_ID(dataFile.getPath());
                if(kjId == null)
                    return -2;
                fileSize = dataFile.length();
                fileCrc = ToolUtils.crc32Hex(dataFile);
                long kjBookId = FileUtil.parseBookId(kjId);
                String kjGroupId = FileUtil.parseGroupId(kjId);
                long kjBookKey = FileUtil.parseBookKey(kjId);
                // The embedded id must name this exact install: its book part equals bid (stored
                // as parentId), its group part equals groupId and its key equals the combined book
                // id; otherwise the result is -3.
                if(kjBookId != book.getParentId() || !kjGroupId.equals(groupId) || kjBookKey != book.getBookId())
                    return  -3;
                
                // An open or export failure here is only printed, and the install continues with
                // the icon that buildBookRecord found.
                RXJ_FS rxj = RXJ_FS.openFile(dataFile.getPath(), pwd, null);
                try{
                    if(rxj != null){
                        // The cover is written to the cache directory as the embedded id plus .jpg
                        // and becomes the book icon, which every media row below copies as its
                        // icon path.
                        String coverPath =
                            FileUtil.getCacheDir(this.context)+
                            File.separator+
                            kjId+
                            ".jpg";
                        rxj.exportFileData(1, coverPath);
                        book.setIcon(coverPath);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }finally{
                    // Close errors are ignored so they cannot abort the install after the cover
                    // step.
                    try{
                        if(rxj != null)
                            rxj.closeFile();
                    }catch(Exception ex){
                    }
                }
            }

            // Each media_group supplies the type, extension, open app, test flag and test app
            // shared by the item elements nested in it.
            NodeList mediaGroup = root.getElementsByTagName("media_group");
            for(int i=0;mediaGroup != null && i<mediaGroup.getLength(); i++){
                Element group = (Element)mediaGroup.item(i);
                String type = ToolUtils.toTrimmedString(group.getAttribute("type"), "");
                String extName = ToolUtils.toTrimmedString(group.getAttribute("fileExtName"), "");
                String groupApp = ToolUtils.toTrimmedString(group.getAttribute("openApp"), "");
                String groupTest = ToolUtils.toTrimmedString(group.getAttribute("test"), "");
                String groupTestApp = ToolUtils.toTrimmedString(group.getAttribute("testApp"), "");

                // getElementsByTagName matches every descendant item element, and j counts
                // positions among them, including the items skipped below.
                NodeList mNodes = group.getElementsByTagName("item");
                for(int j=0;mNodes != null && j<mNodes.getLength(); j++){
                    Element n = (Element)mNodes.item(j);
                    String no = ToolUtils.toTrimmedString(n.getAttribute("no"), "");
                    String title = ToolUtils.toTrimmedString(n.getAttribute("title"), "");
                    String file = ToolUtils.toTrimmedString(n.getAttribute("file"), "");
                    long size = ToolUtils.toLong(n.getAttribute("size"), 0);
                    String crc = ToolUtils.toTrimmedString(n.getAttribute("crc"), "");
                    String unlock = ToolUtils.toTrimmedString(n.getAttribute("unlock"), "");

                    // Items lacking a no, title or file value are skipped without failing the
                    // install.
                    if(no == null || title == null || file == null ||
                        no.length() <= 0 || title.length() <= 0 || file.length() <= 0)
                        continue;

                    // Each kept item's crc must equal the CRC32 hex of the data file; one mismatch
                    // ends the install with -4, after rows for earlier items were already added.
                    if(!crc.equals(fileCrc))
                        return -4;

                    // 条目自带的openApp会替换分组的值, 并沿用到后续条目
                    String openApp = ToolUtils.toTrimmedString(n.getAttribute("openApp"), "");
                    if(openApp != null && openApp.length() > 0)
                        groupApp = openApp;

                    String testUrl = "";
                    // When the group has test="true", the data file path is also stored as the
                    // test path of each item.
                    if("true".equals(groupTest) && dataFile != null)
                        testUrl = dataFile.getPath();

                    // 条目自带的testApp会替换分组的值, 并沿用到后续条目
                    String testApp = ToolUtils.toTrimmedString(n.getAttribute("testApp"), "");
                    if(testApp != null && testApp.length() > 0)
                            groupTestApp = testApp;

                    // The playback length is read only for video and sound items; time is given in
                    // seconds and stored in milliseconds below, e.g. time="90" gives 90000.
                    int timeTotalSecond = 0;
                    if("video".equals(type) || "sound".equals(type)){
                        timeTotalSecond = ToolUtils.toInt(n.getAttribute("time"), 0);
                    }

                    // These flags are only ever set to 1 here, so a single video, sound or read
                    // item marks the whole book.
                    if("video".equals(type))
                        book.setVideoFlag(1);

                    if("sound".equals(type))
                        book.setSoundFlag(1);

                    if("read".equals(type))
                        book.setTextFlag(1);

                    Resource media = new Resource();
                    media.setParentId(book.getParentId());
                    media.setBookId(book.getBookId());
                    media.setMediaNo(no);
                    media.setPath(dataFile != null ? dataFile.getPath() : "");
                    media.setPassword(pwd);
                    media.setTitle(title);                    
                    media.setMediaUrl("");
                    // The entry name is the media number plus the group extension, trimmed and
                    // lower-cased: no "A01" with fileExtName ".MP4" gives "a01.mp4".
                    media.setFileName(
                        (no+extName)
                        .trim()
                        .toLowerCase()
                    );
                    media.setIconPath(book.getIcon());                    
                    // The media file is looked for first inside the rxj archive, then as a loose
                    // file in the data file's directory; if neither holds it, the media path is
                    // left empty.
                    if(dataFile != null && FileUtil.hasRxjEntry(dataFile, media.getPassword(), media.getFileName())){
                        msg = "\u5a92\u4f53\u6587\u4ef6\u5b58\u5728:"+media.getFileName();
                        media.setMediaPath(dataFile.getPath());
                    }else{
                        File mediaFile = dataFile == null ? null : FileUtils.findFirstFile(dataFile.getParentFile(), new String[]{
                                media.getFileName()
                        });
                        if(mediaFile != null && mediaFile.exists()){
                            msg = "\u5a92\u4f53\u6587\u4ef6\u5b58\u5728:"+mediaFile.getPath();
                            media.setMediaPath(mediaFile.getPath());   
                        }else{
                            msg = "\u5a92\u4f53\u6587\u4ef6\u4e0d\u5b58\u5728:"+media.getFileName();
                            media.setMediaPath("");                           
                        }
                    }
                     
                    // Video rows stay locked unless unlock is "true", sound and all other types
                    // are always enabled, and types other than video, sound and read keep the
                    // Resource's default media type.
                    if("video".equals(type)){
                        media.setMediaType(2);
                        media.setState("true".equals(unlock) ? 1 : 0);                        
                    }else if("sound".equals(type)){
                        media.setMediaType(1);
                        media.setState(1);
                    }else{
                        if("read".equals(type))
                            media.setMediaType(3);
                        media.setState(1);
                        media.setSubtitlePath(null);
                    }
                    media.setComeFrom(0);
                    media.setTestPath(testUrl);
                    media.setTestApp(groupTestApp);
                    media.setEffectiveTime(0L);
                    media.setTestComplete(0);
                    media.setOpenApp(groupApp);
                    media.setDuration(timeTotalSecond*1000);
                    media.setDepleteGold(0);
                    media.setRewardGold(0);
                    media.setType(0);
                    // The order is the item's index within its group, so it restarts at 0 for
                    // every media_group.
                    media.setOrderNum(j);
                    media.setOpenNum(0);
                    media.setOpenTime(0);
                    media.setLastOpenTime(0L);
                    // Timestamps are stored in whole seconds.
                    media.setCreateTime(System.currentTimeMillis()/1000);
                    // Only a row that addIfMissing reports as newly added sets ret to 1; items
                    // that are already present leave it unchanged.
                    boolean insert = mediadao.addIfMissing(media);
                    msg = media.getMediaNo()+" : "+media.getBookId();
                    if(insert)
                        ret = 1;
                }

                // Status becomes 1 once any row was inserted in this or an earlier group, and the
                // book, with its flags and icon, is written back after every group.
                if(ret >0)
                    book.setStatus(1);

                BookDao dbuTask = new BookDao(this.context);
                dbuTask.updateBook(book);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            ret = 0;
        }

        msg = "\u4e66\u7c4d\u5b89\u88c5\u5b8c\u6bd5:"+book.getAuthor();
        return ret;
    }

    /**
     * 构造书籍的信息
     *
     * @param bookId 书籍ID
     * @param parentId 父ID
     * @param version 版本
     * @param root 文档根元素
     * @return 返回书籍的具体信息
     */
    private Book buildBookRecord(final Book book, final long bookId, final long parentId, final int version, final Element root){
        // An existing row is updated in place, otherwise a new one is created; both paths set the
        // same fields, so a reinstall overwrites title, subject and cost and also resets status to
        // 0 and createTime to now.
        Book bk = book;

        try{
            File icondir = new File(
                FileUtil.getCacheDir(this.context)                
            );
            // Candidate names are tried in this order: combined book id as png then jpg, then
            // parent id as png then jpg; with no match the icon is null until installMedia exports
            // a cover.
            File bkimg = FileUtils.findFirstFile(
                icondir,
                new String[]{
                    bookId+".png",
                    bookId+".jpg",
                    parentId+".png",
                    parentId+".jpg"
                }
            );

            // The icon search runs before this check, but a null root still yields null, and
            // install then returns 0 without touching any media.
            if(root == null)
                return null;

            if(bk == null){                
                bk = new Book();
                bk.setBookId(bookId);
                bk.setParentId(parentId);
                bk.setVersion(version);
                bk.setIcon(bkimg != null ? bkimg.getPath() : null);
                bk.setResourceFolder(icondir.getPath());
                bk.setSubject(ToolUtils.toInt(root.getAttribute("subject"), 0));
                bk.setType(ToolUtils.toInt(root.getAttribute("type"), 0));
                bk.setTitle(root.getAttribute("title"));
                bk.setAuthor(root.getAttribute("comment"));
                bk.setAppName(root.getAttribute("appName"));
                bk.setGrade(ToolUtils.toInt(root.getAttribute("grade"), 0));
                bk.setCheckUpdate(ToolUtils.toInt(root.getAttribute("checkUpdate"), 0));
                bk.setFileCount(ToolUtils.toInt(root.getAttribute("count"), 0));
                bk.setDepleteGold(ToolUtils.toInt(root.getAttribute("cost"), 0));
                bk.setRewardGold(0);
                bk.setCreateTime(System.currentTimeMillis()/1000);
                bk.setUpdateTime(System.currentTimeMillis()/1000);
                bk.setStatus(0);
                // Only the first book_info element is used, and its trimmed text becomes the
                // description; without one, info is not set.
                NodeList btags = root.getElementsByTagName("book_info");
                if(btags != null && btags.getLength() >0){
                    Element firstTag = (Element)btags.item(0);
                    String text = firstTag.getTextContent().trim();
                    bk.setInfo(text);
                }
                // New books are inserted here, before any media is installed, so the row exists
                // even if installMedia later fails.
                BookDao dbtask = new BookDao(this.context);
                dbtask.insertBook(bk);
            }else{
                bk.setBookId(bookId);
                bk.setParentId(parentId);
                bk.setVersion(version);
                bk.setIcon(bkimg != null ? bkimg.getPath() : null);
                bk.setResourceFolder(icondir.getPath());
                bk.setSubject(ToolUtils.toInt(root.getAttribute("subject"), 0));
                bk.setType(ToolUtils.toInt(root.getAttribute("type"), 0));
                bk.setTitle(root.getAttribute("title"));
                bk.setAuthor(root.getAttribute("comment"));
                bk.setAppName(root.getAttribute("appName"));
                bk.setGrade(ToolUtils.toInt(root.getAttribute("grade"), 0));
                bk.setCheckUpdate(ToolUtils.toInt(root.getAttribute("checkUpdate"), 0));
                bk.setFileCount(ToolUtils.toInt(root.getAttribute("count"), 0));
                bk.setDepleteGold(ToolUtils.toInt(root.getAttribute("cost"), 0));
                bk.setRewardGold(0);
                bk.setCreateTime(System.currentTimeMillis()/1000);
                bk.setUpdateTime(System.currentTimeMillis()/1000);
                bk.setStatus(0);
                NodeList btags = root.getElementsByTagName("book_info");
                if(btags != null && btags.getLength() >0){
                    Element firstTag = (Element)btags.item(0);
                    String text = firstTag.getTextContent().trim();
                    bk.setInfo(text);
                }
                BookDao dbtask = new BookDao(this.context);
                dbtask.updateBook(bk);                    
            }
        }catch(Exception ex){
            // Any exception, including a database one, turns into null, and install then returns
            // 0.
            ex.printStackTrace();
            bk = null;
        }

        return bk;
    }

    /**
     * 安装接口
     *
     * @param bid 书籍ID
     * @param groupId 分组ID
     * @param version 版本
     * @param data 安装描述的xml数据
     * @param dataFile rxj数据文件
     * @return 安装结果<br />
     * 1:成功<br/>
     * 0:失败<br/>
     * 负数:错误码
     */
    public final int install(final long bid, final String groupId, final int version, final byte[] data, File dataFile){
        int ret = 0;
        // The combined id is the decimal bid followed by groupId, parsed as a long with 0 passed
        // as the fallback: bid 12 with groupId "03" gives "1203", that is 1203.
        long bookId = ToolUtils.toLong(Long.toString(bid)+groupId, 0);

        // Only a negative combined id is rejected here; 0 passes through.
        if(bookId < 0)
            return 0;
    
        Element root = BookInstaller.parseXmlBytes(data);
        BookDao dbtask = new BookDao(this.context);
        // Whether a row already exists decides between update and insert in buildBookRecord, and
        // bid is passed on as the parent id.
        Book book = dbtask.queryBookById(bookId);

        book = this.buildBookRecord(book, bookId, bid, version, root);
        if(book != null)
            ret = this.installMedia(book, groupId, root, dataFile);

        return ret;
    }
    
}
