/*
 * Contract for turning a raw input stream into a parsed object.
 */
package com.selvavik.hotel.protocol.parser;

import java.io.InputStream;

/**
 * 将输入流解析为Object的接口
 */
public interface StreamParser {
    Object parse(InputStream stream);
}
