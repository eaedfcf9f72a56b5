/*
 * Static helpers that keep one state record per type and one list of BlankListBean entries per
 * type, stored through SharedPreferencesTool under the names "state" and "blank" with the type as
 * key. Writes go through JsonUtil.b().a and reads are parsed with Gson, so the two must produce
 * and accept the same JSON form. saveBlank and removeBlank each read the current list, change it
 * and write the whole list back.
 */
package com.example.qiyu.comp_cardswipe.daoimp;

import android.content.Context;

import com.example.qiyu.comp_cardswipe.bean.BlankListBean;
import com.example.qiyu.comp_cardswipe.bean.NowStateBean;
import com.example.qiyu.comp_cardswipe.util.JsonUtil;
import com.example.qiyu.comp_cardswipe.util.SharedPreferencesTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CardBlankPresenter {
    public static void saveNowState(Context context,String type, NowStateBean nowStateBean){
        SharedPreferencesTool.a(context,"state",type, JsonUtil.b().a(nowStateBean));
    }

    public static void saveBlank(Context context,BlankListBean blankListBean,String type) {
        String black =  SharedPreferencesTool.f(context, "blank", type);
        List<BlankListBean> list = new ArrayList<>();
        // When a stored list parses, the new entry is appended to it; otherwise a one-entry list
        // is started. No uid check is made, so the same entry can be stored twice.
        if(JsonUtil.b().a(black)!=null){
            list = JsonUtil.b().a(black);
            list.add(blankListBean);
        }else{
            list.add(blankListBean);
        }
        SharedPreferencesTool.a(context, "blank", type,JsonUtil.b().a(list));
    }

    public static List<BlankListBean> getBlankList(Context context, String type){
        List<BlankListBean> list = new ArrayList<>();
        String blank = SharedPreferencesTool.f(context,"blank",type);
        Gson gson = new Gson();
        // Nothing stored keeps the empty ArrayList created above (Gson would give null).
        list = blank == null ? list : gson.fromJson(blank, new TypeToken<List<BlankListBean>>() {}.getType());
        return list;
    }

    public static void removeBlank(Context context,BlankListBean blankListBean, String type) {
        List<BlankListBean> list = getBlankList(context,type);
        // Only the first entry whose uid matches is removed. The list is written back even when
        // nothing matched.
        for(int i = 0; i < list.size();i++){
            if(list.get(i).getUid().equals(blankListBean.getUid())){
                list.remove(i);
                break;
            }
        }
        SharedPreferencesTool.a(context, "blank", type,JsonUtil.b().a(list));
    }
    public static NowStateBean getNowState(Context context, String type){
        Gson gson = new Gson();
        String newState = SharedPreferencesTool.f(context,"state",type);
        NowStateBean rs=gson.fromJson(newState, new TypeToken<NowStateBean>() {
        }.getType());
        return rs;
    }
}
