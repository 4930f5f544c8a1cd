/*
 * Guesses the text encoding of a file or byte array with the cpdetector library. It falls back to
 * GBK when input is missing, detection throws, or no result comes back. Each public method
 * registers the parsing, Unicode, ASCII and jchardet detectors on the shared proxy and maps the
 * answer to a charset name. The private partial variant reads the head of a file into memory and
 * passes it to the byte-array method.
 */
package com.alrelor.android.tools.util;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class CharsetDetector {

    /**
     * Detection reads through the file's URL, so the library decides how much of the file it
     * inspects. A null, missing or non-regular file returns GBK without using the detector.
     */
    public static String detectFileCharset(File srcFileName){
        long useTime = System.currentTimeMillis();
        String charsetName = "GBK";
        boolean isDebug = false;
        if(srcFileName!=null && srcFileName.exists() && srcFileName.isFile()){
            try {
                CodepageDetectorProxy detector =
                        CodepageDetectorProxy.getInstance();
                detector.add(new ParsingDetector(isDebug));
                detector.add(UnicodeDetector.getInstance());
                detector.add(ASCIIDetector.getInstance());
                detector.add(JChardetFacade.getInstance());
                Charset c = null;
                try {
                    c = detector.detectCodepage(srcFileName.toURI().toURL());
                } catch (Exception  ex) {
                    ex.printStackTrace();
                }
                if (c != null) {
                    // A charset named "void" means no detector matched, so it is handled like a
                    // null result and GBK is kept.
                    if(c.name().equalsIgnoreCase("void")){
                        charsetName = "GBK";
                    }
                    else{
                        charsetName= c.name();
                    }
                }
            } catch (Exception ex) {
                // detection failure keeps the default charset
            }
        }
        String msg= "A耗时:"+(System.currentTimeMillis()-useTime)+" charsetName:"+charsetName;

        return charsetName;
    }

    /**
     * Works like detectFileCharset but on an in-memory buffer. available() on a
     * ByteArrayInputStream is the whole unread length, so every byte is offered to the detector. A
     * null or empty array returns GBK.
     */
    public static String detectBytesCharset(final byte buff[]) {
        long useTime = System.currentTimeMillis();
        String charsetName = "GBK";
        boolean isDebug = false;
        if(buff!=null && buff.length>0){
            ByteArrayInputStream input= new ByteArrayInputStream(buff);
            try {
                CodepageDetectorProxy detector =
                        CodepageDetectorProxy.getInstance();
                detector.add(new ParsingDetector(isDebug));
                detector.add(UnicodeDetector.getInstance());
                detector.add(ASCIIDetector.getInstance());
                detector.add(JChardetFacade.getInstance());
                Charset c = null;
                try {
                    c = detector.detectCodepage(input, input.available());
                } catch (Exception  ex) {
                    ex.printStackTrace();
                }
                if (c != null) {
                    if(c.name().equalsIgnoreCase("void")){
                        charsetName = "GBK";
                    }
                    else{
                        charsetName= c.name();
                    }
                }
            } catch (Exception ex) {
                // detection failure keeps the default charset
            }
            finally{
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        String msg= "C耗时:"+(System.currentTimeMillis()-useTime)+" charsetName:"+charsetName;
        return charsetName;
    }

    /**
     * Reads the file in 1024-byte chunks and stops once the running total exceeds maxReadLength,
     * so the sample can overshoot by up to one chunk. With maxReadLength 2000, two full reads give
     * 2048 bytes, and those are analysed. A file at or under the limit is read to its end and
     * analysed whole.
     */
    private static String detectFileCharsetPartial(File srcFileName, int maxReadLength){
        long useTime = System.currentTimeMillis();
        String charsetName = "GBK";
        int readLength=0;
        // A maxReadLength of zero or less, or a null, missing or non-regular file, skips reading
        // and returns GBK.
        if(srcFileName!=null && srcFileName.exists() && srcFileName.isFile() && maxReadLength>0){
            ByteArrayOutputStream output= null;
            FileInputStream input= null;
            try {
                output= new ByteArrayOutputStream();
                input= new FileInputStream(srcFileName);
                int flag = 0;
                byte[] buffer = new byte[1024];
                while ((flag = input.read(buffer)) != -1) {
                    output.write(buffer, 0, flag);
                    readLength+= flag;
                    if(readLength>maxReadLength){
                        charsetName= detectBytesCharset(output.toByteArray());
                        // Returning inside the loop still runs the finally block, so both streams
                        // are closed on this early path too.
                        return charsetName;
                    }
                }
                charsetName= detectBytesCharset(output.toByteArray());
            }
            catch (Exception e) {
                // An I/O error leaves charsetName at GBK.
                e.printStackTrace();
            }
            finally{
                if(output!=null){
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(input!=null){
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String msg= "B耗时:"+(System.currentTimeMillis()-useTime)+" charsetName:"+charsetName;
        return charsetName;
    }

}
