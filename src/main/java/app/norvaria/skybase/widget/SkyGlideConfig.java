/*
 * Registers the app's Glide module so Glide's generated setup picks up these builder options,
 * which cut Glide's logging down to errors.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class SkyGlideConfig extends AppGlideModule
{
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder)
    {
        // 只输出错误日志
        builder.setLogLevel(Log.ERROR);
        super.applyOptions(context, builder);
    }
}
