/*
 * Reads a UTF-8 XML stream with the platform pull parser, walking events until the document ends,
 * and returns a ConcurrentHashMap from each string element's name attribute to its text; tags with
 * any other name are passed over.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 读取 &lt;map&gt;&lt;string name="key"&gt;text&lt;/string&gt;...&lt;/map&gt; 形式的语言文件
 */
public final class XmlUtils {

    public static ConcurrentHashMap<String, String> readMapXml(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "name");
                // nextText reads the element up to its end tag and gives an empty string for an
                // empty element; a later element with the same name overwrites this entry.
                String text = parser.nextText();
                // An element with no name attribute is dropped, even though its text has already
                // been read.
                if (name != null) {
                    map.put(name, text);
                }
            }
        }
        return map;
    }
}
