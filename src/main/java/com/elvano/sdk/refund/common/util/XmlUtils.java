/*
 * Parses a UTF-8 XML stream into a concurrent map from string names to their texts, closing the
 * stream whether parsing ends normally or throws.
 */
package com.elvano.sdk.refund.common.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads a string table written as &lt;map&gt;&lt;string name="key"&gt;text&lt;/string&gt;...&lt;/map&gt;.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    public static ConcurrentHashMap<String, String> readMapXml(InputStream in) throws XmlPullParserException, IOException {
        if (in == null) {
            // A null stream gives null, not an empty map.
            return null;
        }
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Any string element anywhere in the document counts, not only children of map;
                // nextText reads its text and moves the parser to its end tag.
                if (type == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String text = parser.nextText();
                    // Elements without a name attribute are skipped; a repeated name keeps the
                    // last text read.
                    if (name != null) {
                        map.put(name, text);
                    }
                }
            }
        } finally {
            // The finally block closes the stream even when parsing throws, and the exception
            // still reaches the caller.
            in.close();
        }
        return map;
    }
}
