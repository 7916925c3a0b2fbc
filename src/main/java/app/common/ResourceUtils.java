/*
 * Looks up generated resource values by name through reflection on the app's R inner classes, and
 * builds resource URIs. Both lookups derive the R class name from context.getPackageName().
 * Failures are logged at debug level instead of thrown, and the methods return 0 or null
 * respectively.
 */
package app.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.lang.reflect.Field;

import androidx.annotation.DrawableRes;
import app.AppContext;

/**
 * 资源文件获取
 */

public class ResourceUtils {


    public static final String TAG = "ResourceUtils";


    /**
     * Example: className "drawable" and name "icon" reads the public static int field icon of
     * <package>.R$drawable.
     */
    public static int getResourceId(Context context, String className, String name) {

        if (context == null) {

            return 0;

        }


        int id = 0;


        String packageName = context.getPackageName();


        try {

            Class<?> clazz = Class.forName(packageName + ".R$" + className);


            Field field = clazz.getField(name);


            // The argument is ignored for a static field. Any caught failure leaves id at 0, which
            // callers must treat as not found.
            id = field.getInt(clazz);


        } catch (ClassNotFoundException e) {

            Logger.logDebug(TAG, "ClassNotFoundException: class=" + className + " fieldname=" + name);

        } catch (IllegalArgumentException e) {

            Logger.logDebug(TAG, "IllegalArgumentException: class=" + className + " fieldname=" + name);

        } catch (SecurityException e) {

            Logger.logDebug(TAG, "SecurityException: class=" + className + " fieldname=" + name);

        } catch (IllegalAccessException e) {

            Logger.logDebug(TAG, "IllegalAccessException: class=" + className + " fieldname=" + name);

        } catch (NoSuchFieldException e) {

            Logger.logDebug(TAG, "NoSuchFieldException: class=" + className + " fieldname=" + name);

        }

        return id;

    }

    public static String getResourceUri(@DrawableRes int resId){
        Resources res= AppContext.instance.getResources();
        String uripath=ContentResolver.SCHEME_ANDROID_RESOURCE +"://"
                +res.getResourcePackageName(resId)+'/'
                +res.getResourceTypeName(resId)+'/'
                +res.getResourceEntryName(resId);
        return uripath;
    }


    public static TypedArray obtainStyleable(Context context, AttributeSet attrs, String name) {

        if (context == null) {

            return null;

        }


        TypedArray attributes = null;


        String packageName = context.getPackageName();


        try {

            Class<?> clazz = Class.forName(packageName + ".R$styleable");


            Field field = clazz.getField(name);


            // Styleable entries are int arrays of attribute ids, not single ints.
            int[] styles = (int[]) field.get(clazz);


            // The caller should recycle the returned TypedArray once it has been read.
            attributes = context.obtainStyledAttributes(attrs, styles);


        } catch (ClassNotFoundException e) {

            Logger.logDebug(TAG, "ClassNotFoundException: class=styleable fieldname=" + name);

        } catch (IllegalArgumentException e) {

            Logger.logDebug(TAG, "IllegalArgumentException: class=styleable fieldname=" + name);

        } catch (SecurityException e) {

            Logger.logDebug(TAG, "SecurityException: class=styleable fieldname=" + name);

        } catch (IllegalAccessException e) {

            Logger.logDebug(TAG, "IllegalAccessException: class=styleable fieldname=" + name);

        } catch (NoSuchFieldException e) {

            Logger.logDebug(TAG, "NoSuchFieldException: class=styleable fieldname=" + name);

        }


        // Null when context is null or the lookup failed.
        return attributes;

    }

}
