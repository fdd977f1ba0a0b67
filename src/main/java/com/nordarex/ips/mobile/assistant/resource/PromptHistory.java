/*
 * Keeps a short list of search prompts for each screen in the "Prompt" preferences file, stored as
 * a JSON array with the newest first. getPrefsKey picks the key from the caller's class name and
 * also sets the size limit. The preferences, editor and list are shared static fields. addPrompt
 * depends on containsAndMoveToTop to load that key's list first.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 保存历史搜索记录到SharedPreferences
 *
 */
public class PromptHistory {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Set by getPrefsKey on every call: 10 for FindActivity screens, 5 for the others.
     */
    private static int maxSize = 5;
    private static List<String> history = new ArrayList<String>();

    /**
     * 获取搜索历史记录
     */
    public static List<String> getHistory(Context activity) {
        // Clearing empties the list object returned by the previous call, so a caller still
        // holding it sees it empty.
        history.clear();
        prefs = activity.getSharedPreferences("Prompt", Context.MODE_PRIVATE);
        String key = getPrefsKey(activity);
        String his_str = prefs.getString(key, "[]");//获取保存的数据
        // A missing key parses "[]" into an empty list.
        history = (List) com.alibaba.fastjson.JSON.parseObject(his_str, List.class);//哪个Activity在addPrompt，在这里取数据
        return history;
    }

    /**
     * 添加历史搜索记录
     */
    public static void addPrompt(Context activity, String prompt) {
        prefs = activity.getSharedPreferences("Prompt", Context.MODE_PRIVATE);
        //根据当前的状态，判断保存哪个Activity对应的历史记录
        String key = getPrefsKey(activity);
        editor = prefs.edit();

        // A blank prompt stores nothing; the editor is opened but never committed.
        if (TextUtils.isEmpty(prompt.trim())) {
            return;
        } else if (containsAndMoveToTop(prompt, key)) {
            editor.putString(key, com.alibaba.fastjson.JSON.toJSONString(history));
        } else {
            history.add(0, prompt);
            // Only one entry is dropped, so a full list of 5 becomes the new prompt plus the 4
            // newest older ones.
            if (history.size() > maxSize) {
                history.remove(history.size() - 1);
            }
            editor.putString(key, com.alibaba.fastjson.JSON.toJSONString(history));
        }
        editor.commit();
    }

    /**
     * Reloads the stored array into the shared list. On an exact match it moves that entry to the
     * front, e.g. ["b","a","c"] with "a" gives ["a","b","c"], and returns true. A JSON error is
     * logged and returns false with the entries read so far.
     */
    private static boolean containsAndMoveToTop(String prompt, String key) {
        history.clear();
        String his_str = prefs.getString(key, null);//获取保存的数据
        if (his_str != null) {
            JSONArray array;
            try {
                array = new JSONArray(his_str);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
                for (int i = 0; i < array.length(); i++) {
                    if (array.getString(i).equals(prompt)) {
                        history.remove(i);
                        history.add(0, prompt);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 清除历史记录
     */
    public static void clearHistory(Context activity) {
        prefs = activity.getSharedPreferences("Prompt", Context.MODE_PRIVATE);
        editor = prefs.edit();
        String key = getPrefsKey(activity);
        editor.remove(key);
        editor.commit();
    }

    /**
     * 获取当前历史记录Key
     */
    public static String getPrefsKey(Context context) {
        maxSize = 5;
        String key;
        // ChoiceMapActivity must match exactly, but any class name starting with FindActivity
        // shares SP_NAME_03.
        if (context.getClass().getSimpleName().equals("ChoiceMapActivity")) {
            key = "SP_NAME_01";
        } else if (context.getClass().getSimpleName().startsWith("FindActivity")) {
            key = "SP_NAME_03";
            maxSize = 10;
        } else {
            key = "SP_NAME_02";
        }
        return key;
    }

}
