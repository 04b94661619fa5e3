/*
 * FoundationException for a database error, with a fixed busy message, the error's own message as
 * detail and the error as cause.
 */
package com.zenlabex.jp.orteus.expj.exception;

import com.zenlabex.jp.orteus.xaf.util.FoundationException;

/**
 *<PRE>
 * 資源使用中：DBのロック待ちが時間切れになった
 *</PRE>
 */
public class ResourceBusyException extends FoundationException
{
    public ResourceBusyException(String source, Throwable cause){
        super(source, cause.getMessage(), "資源が使用中です。");
        initCause(cause);
    }
}
