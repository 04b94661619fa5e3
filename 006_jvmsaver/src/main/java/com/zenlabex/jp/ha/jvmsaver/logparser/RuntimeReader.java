/*
 * Rewrites each runtime log line. It keeps the first four comma-separated fields and replaces the
 * rest with the numbers that parseCHeap extracts. A line with fewer than five fields becomes "",
 * and only the first such line in the file prints the damaged-log message.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuntimeReader extends LogReader{

    public RuntimeReader(String logFile) throws FileNotFoundException{
        super(logFile);
    }
    
    @Override
    public String getRecord(){
        String record = super.getRecord();
        // The limit of 5 keeps every comma after the fourth inside the fifth part.
        String[] partRecord = record.split(",", 5);
        if(partRecord.length != 5){
            if(isDamaged){
                System.err.println(MessageBundle.getMsg(MessageBundle.LOGFILE_ERR ,logFile));
                isDamaged = false;
            }
            return "";
        }
        StringBuilder newRecord = new StringBuilder();
        for(int i = 0; i < 4; i++ ){
            newRecord.append(partRecord[i]);
            newRecord.append(",");
        }
        // If nothing matches, the record ends with the comma after the fourth field.
        List<String> cHeapList = parseCHeap(partRecord[4]);
        for(int i = 0; i <cHeapList.size(); i++){
            newRecord.append(cHeapList.get(i));
            if(i!=cHeapList.size()-1){
                newRecord.append(",");
            }
        }
        record = newRecord.toString();
        return record;
    }
    
    /**
     * For each ":digits,digits" match, keeps the digits after the comma. For example, "a:1,20
     * b:2,30" matches ":1,20" and ":2,30" and gives ["20", "30"].
     */
    private List<String>parseCHeap(String runtimeString){
        String cHeap = "";
        List<String> cHeapList = new ArrayList<>();
        Pattern p = Pattern.compile(":[0-9]+,[0-9]+");
        Matcher ma = p.matcher(runtimeString);
        boolean found = ma.find();
        while(found){
            String s = ma.group();
            cHeap = s.substring(s.lastIndexOf(',')+1, s.length());
            cHeapList.add(cHeap);
            found = ma.find();
        }
        return cHeapList;
    }

}
