// Stand-in for the mPaaS service base (com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedService); the mPaaS monitor SDK is not served by Maven.
package com.alipay.tianyan.mobilesdk.coco;

import android.app.Service;

public abstract class OreoServiceUnlimitedService extends Service {
}
