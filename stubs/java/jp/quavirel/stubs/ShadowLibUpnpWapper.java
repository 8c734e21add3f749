// Stands in for the native UPnP library stationtv_at_px_upnp behind
// jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice.LibUpnpWapper and the LAN it
// searches: a search finds the tuner of stubs/tuner.json and reports it through the wrapper's own
// callBackGetLiveStreamingInfo, from the library's thread, as the library does.
package jp.quavirel.stubs;

import jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice.LibUpnpWapper;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(LibUpnpWapper.class)
public class ShadowLibUpnpWapper {
    @RealObject
    private LibUpnpWapper real;

    private ScheduledFuture<?> search;

    @Implementation
    protected int UpnpInitJNI(byte addr0, byte addr1, byte addr2, byte addr3) {
        return 0;
    }

    @Implementation
    protected synchronized int StartSearchAsyncJNI() {
        StubTuner tuner = StubTuner.get();
        JSONObject d = tuner.device;
        String udn = d.optString("udn");
        String type = d.optString("serviceType");
        search = tuner.engine.schedule(() -> StubTuner.call(real, "callBackGetLiveStreamingInfo",
                ClassParameter.from(String.class, udn),
                ClassParameter.from(String.class, udn + "::" + type),
                ClassParameter.from(String.class, d.optString("friendlyName")),
                ClassParameter.from(String.class, d.optString("manufacturer")),
                ClassParameter.from(String.class, d.optString("url")),
                ClassParameter.from(String.class, d.optString("descriptionUrl")),
                ClassParameter.from(String.class, type),
                ClassParameter.from(String.class, udn),
                ClassParameter.from(String.class, d.optString("modelName")),
                ClassParameter.from(int.class, 0)), StubTuner.STEP_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    @Implementation
    protected synchronized void UpnpFinishJNI() {
        if (search != null) search.cancel(false);
    }
}
