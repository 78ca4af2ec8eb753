/*
 * Lazily created singleton that wraps LitePal storage for BaseModel rows. init must run with a
 * Context before storage calls. Classes added through LogModelRegist decide which tables
 * getAllData and count cover. A class saved here but never registered is stored, yet it is neither
 * read back nor counted by those two methods.
 */
package io.terminus.monitor.module;

import android.content.Context;

import io.terminus.monitor.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

public class LitePalHelper <T extends BaseModel> {
    private static LitePalHelper helper;
    private List<Class<T>> classList = new ArrayList<>();

    private LitePalHelper(){}

    public void init(Context mContext){
        LitePal.initialize(mContext);
    }

    /**
     * Duplicates are ignored, so each class is queried once per getAllData or count pass.
     */
    public void LogModelRegist(Class<T> classModel){
        if(!classList.contains(classModel)){
            classList.add(classModel);
        }
    }

    public static LitePalHelper getInstance(){
        if(helper == null){
            helper = new LitePalHelper<>();
        }
        return helper;
    }

    public void save(T basemodel){
        basemodel.save();
    }

    /**
     * Looks up only the row whose id is 1, not the newest or first-found row.
     */
    public T getData(Class<T> basemodelClass){
        return DataSupport.find(basemodelClass, 1);
    }

    public void deleteData(Class<T> basemodelClass, long id){
        DataSupport.delete(basemodelClass, id);
    }

    public List<T> getAllData(){
        List<T> items = new ArrayList<>();
        for(Class<T> classModel : classList){
            items.addAll(DataSupport.findAll(classModel));
        }
        return items;
    }

    public int count(){
        int count = 0;
        for(Class<T> classModel : classList){
            count += DataSupport.count(classModel);
        }
        return  count;
    }
}
