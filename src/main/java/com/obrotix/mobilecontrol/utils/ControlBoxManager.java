/*
 * Keeps the control box list as one JSON string in SpUtils under Common.Key_local_controlbox_list.
 * Every change reads the whole list through getLocalControlBoxList, edits it, and writes the whole
 * list back through setLocalControlBoxList, so nothing is cached between calls. Stored records are
 * matched by their timespan field, and the default record by defaultFlag.
 */
package com.obrotix.mobilecontrol.utils;

import android.text.TextUtils;

import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ControlBoxManager {

    /**
     * 读取手机本地存储的控制盒列表
     */
    public static List<ControlBoxEntity> getLocalControlBoxList(){

        List<ControlBoxEntity> controlBoxEntityList = new ArrayList<>();
        String listStr = SpUtils.readStrConfig(Common.Key_local_controlbox_list,"");

        // An empty stored string returns the fresh empty list, so callers get a list they can add
        // to instead of null.
        if(!TextUtils.isEmpty(listStr)){
            Type type = new TypeToken<List<ControlBoxEntity>>() {}.getType();
            Gson gson = new Gson();
            controlBoxEntityList = gson.fromJson(listStr,type);
        }

        return controlBoxEntityList;
    }

    /**
     * 存储控制盒列表到手机本地
     * @param local_controlbox_list
     */
    public static void setLocalControlBoxList(List<ControlBoxEntity> local_controlbox_list){
        Gson gson = new Gson();
        String listStr =  gson.toJson(local_controlbox_list);

        SpUtils.writeStrConfig(Common.Key_local_controlbox_list,listStr);

    }

    /**
     * 添加一条控制盒记录到本地存储
     * @param controlBoxEntity 该实体携带了添加或修改标记
     */
    public static void addLocalControlBox(ControlBoxEntity controlBoxEntity){
        List<ControlBoxEntity> local_controlbox_list = ControlBoxManager.getLocalControlBoxList();

        // A new entry has its flag cleared on the caller's own object before it is stored, so both
        // the saved copy and the caller's entity read false afterwards.
        if (controlBoxEntity.addFlag){
            controlBoxEntity.addFlag = false;
            local_controlbox_list.add(controlBoxEntity);
        }else {
            // Otherwise every stored entry with the same timespan is replaced; if none matches,
            // the list is written back unchanged.
            for (int i = 0;i<local_controlbox_list.size();i++){
                if(local_controlbox_list.get(i).timespan==controlBoxEntity.timespan){
                    local_controlbox_list.set(i,controlBoxEntity);
                }
            }
        }
        //更新到文件中
        ControlBoxManager.setLocalControlBoxList(local_controlbox_list);

    }

    /**
     * 按位置删除一条控制盒记录
     * @param position
     */
    public static void deleteLocalControlBox(int position){

        List<ControlBoxEntity> local_controlbox_list = ControlBoxManager.getLocalControlBoxList();
        // A position outside 0..size-1 makes remove throw IndexOutOfBoundsException before
        // anything is written.
        local_controlbox_list.remove(position);

        //更新到文件中
        ControlBoxManager.setLocalControlBoxList(local_controlbox_list);

    }

    public static void deleteLocalControlBox(ControlBoxEntity controlBoxEntity){

        List<ControlBoxEntity> local_controlbox_list = ControlBoxManager.getLocalControlBoxList();
        int position = -1;
        // The last entry with a matching timespan wins, and only that one is removed; no match
        // leaves the list unchanged but still rewrites it.
        for (int i = 0;i<local_controlbox_list.size();i++){
            if(local_controlbox_list.get(i).timespan==controlBoxEntity.timespan){
                position = i;
            }
        }

        if(position>=0){
            local_controlbox_list.remove(position);
        }

        //更新到文件中
        ControlBoxManager.setLocalControlBoxList(local_controlbox_list);

    }

    /**
     * 获取默认的电视控制对象
     */
    public static ControlBoxEntity getDefault(){

        List<ControlBoxEntity> controlBoxEntityList = getLocalControlBoxList();

        int defindex = -1;
        // If several entries carry defaultFlag, the last one is returned; none, or an empty list,
        // gives null.
        for (int i = 0; i < controlBoxEntityList.size(); i++) {
            if(controlBoxEntityList.get(i).defaultFlag){
                defindex = i;
            }
        }
        if(defindex>=0){
            return controlBoxEntityList.get(defindex);
        }else {
            return null;
        }

    }
}
