package cn.calbefen.common.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * 工程资源文件操作类。包含获取layoutId、stringId、integerId、drawableId、styleId、id、
 * colorId、arrayId、animId、dimenId等的公用函数。用来获取当前工程的资源文件，不能操作第三方jar包中的资源文件。
 */
public final class ResourceUtil{
    private static SoftReference<ResourceUtil> softReference;

    private String packageName;

    private ResourceUtil(Context context) {
        packageName = context.getPackageName();
    }

    private static ResourceUtil getInstance(Context context) {
        if (softReference != null && softReference.get() != null) {
            return softReference.get();
        }
        ResourceUtil tmp = new ResourceUtil(context);
        softReference = new SoftReference<ResourceUtil>(tmp);
        return tmp;
    }

    /**
     * 获取资源文件ID
     *
     * @param context 上下文对象
     * @param uiType 资源文件的类型
     * @param idName 资源文件的名称
     * @return 资源文件ID
     *
     */
    public static int getResourceId(Context context,String uiType, String idName) {
        try {
            ResourceUtil instance = ResourceUtil.getInstance(context);
            return context.getResources().getIdentifier(idName, uiType,
                    instance.packageName);
        }catch (Exception e){
            Logger.e("uiType: "+uiType+" idName: "+idName);
            Logger.e(e);
        }
        return 0;
    }

    /**
     * 获取layout资源文件ID
     *
     * @param strLayoutId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getLayoutId(Context context,String strLayoutId) {
        return getResourceId(context,"layout", strLayoutId);
    }

    public static XmlResourceParser getLayout(Context context,String strLayoutId){
        int resId = getResourceId(context,"layout", strLayoutId);
        return context.getResources().getLayout(resId);
    }

    /**
     * 获取string资源文件ID
     *
     * @param strStringId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getStringId(Context context,String strStringId) {
        return getResourceId(context,"string", strStringId);
    }

    public static String getString(Context context,String strStringId){
        int resId = getResourceId(context,"string", strStringId);
        return context.getResources().getString(resId);
    }

    /**
     * 获取integer资源文件ID
     *
     * @param strIntegerId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getIntegerId(Context context,String strIntegerId) {
        return getResourceId(context,"integer", strIntegerId);
    }

    public static int getInteger(Context context,String strIntegerId){
        int resId = getResourceId(context,"integer", strIntegerId);
        return context.getResources().getInteger(resId);
    }

    /**
     * 获取drawable资源文件ID
     *
     * @param strDrawableId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getDrawableId(Context context,String strDrawableId) {
        return getResourceId(context,"drawable", strDrawableId);
    }

    public static Drawable getDrawable(Context context,String strDrawableId){
        int resId = getResourceId(context,"drawable", strDrawableId);
        return context.getResources().getDrawable(resId);
    }

    /**
     * 获取style资源文件ID
     *
     * @param strStyleId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getStyleId(Context context,String strStyleId) {
        return getResourceId(context,"style", strStyleId);
    }

    /**
     * 获取styleable资源文件ID
     *
     * @param strStyleAbleId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getStyleAbleId(Context context,String strStyleAbleId) {
        return getResourceId(context,"styleable", strStyleAbleId);
    }

    /**
     * 获取id资源文件ID
     *
     * @param strId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getId(Context context,String strId) {
        return getResourceId(context,"id", strId);
    }

    /**
     * 获取color资源文件ID
     *
     * @param strColorId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getColorId(Context context,String strColorId) {
        return getResourceId(context,"color", strColorId);
    }

    /**
     * 获取array资源文件ID
     *
     * @param strArrayId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getArrayId(Context context, String strArrayId) {
        return getResourceId(context,"array", strArrayId);
    }

    /**
     * 获取anim资源文件ID
     *
     * @param strAnimId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getAnimId(Context context,String strAnimId) {
        return getResourceId(context,"anim", strAnimId);
    }

    /**
     * 获取资源文件ID
     *
     * @param strDimenId 资源文件名称
     * @param context 上下文对象
     * @return
     */
    public static int getDimenId(Context context,String strDimenId) {
        return getResourceId(context,"dimen", strDimenId);
    }

}
