/*
 * Collects messages for a screen. When log is set, each added message also goes to the expj logger
 * at warning level, prefixed with the user ID. getErrors hands out the live list, so clearAll
 * empties what callers hold.
 */
package com.zenlabex.jp.orteus.expj.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 *<PRE>
 * 画面に表示するエラーメッセージの入れ物
 *</PRE>
 */
public class MessageStruct
{
    private final String userId;
    private final boolean log;
    private final List<ExpjMessage> errors = new ArrayList<>();

    /**
     * @param userId ユーザコード
     * @param log 追加したメッセージをログにも出すかどうか
     */
    public MessageStruct(String userId, boolean log){
        this.userId = userId;
        this.log = log;
    }

    public void clearAll(){
        errors.clear();
    }

    public void addError(ExpjMessage msg){
        errors.add(msg);
        if (log) Logger.getLogger("expj").warning(userId + " " + msg);
    }

    public List<ExpjMessage> getErrors(){
        return errors;
    }
}
