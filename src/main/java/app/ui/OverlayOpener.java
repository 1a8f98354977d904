/*
 * Implements the zzdkw callback so that, when invoked, it assembles an AdOverlayInfoParcel from
 * stored ad objects and opens it with zzn.zza. The first constructor supplies the typed objects
 * that zza casts its fields back to. The second stores lists, a dialog, an adapter and an
 * ActivityHost under the same Object fields.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbni;
import com.google.android.gms.internal.ads.zzcei;
import com.google.android.gms.internal.ads.zzceu;
import com.google.android.gms.internal.ads.zzcjk;
import com.google.android.gms.internal.ads.zzdbk;
import com.google.android.gms.internal.ads.zzdjo;
import com.google.android.gms.internal.ads.zzdkw;
import com.google.android.gms.internal.ads.zzehs;
import com.google.android.gms.internal.ads.zzfgm;
import com.google.android.gms.internal.ads.zzfhh;
import com.google.android.gms.internal.ads.zzgen;

import app.db.ActivityHost;
import futures.ResultFuture;

import java.util.ArrayList;

public final class OverlayOpener implements zzdkw {
   public final Context context;
   /**
    * Fields are typed Object so both constructors can fill them with different kinds of values;
    * zza casts each one back to the type the first constructor takes.
    */
   public final Object adWebView;
   public final Object overlayListener;
   public final Object adRequestInfo;
   public final Object interstitialController;
   public final Object adProps;
   public final Object videoController;
   public final boolean videoEnabled;
   public final Object adSpec;

   @Override
   public final void zza(boolean flag, Context context, zzdbk listener) {
      // The overlay listener is cast to ResultFuture and its value is read through zzgen.zzq; that
      // value's zzh result becomes the parcel's second argument.
      zzdjo component = (zzdjo)zzgen.zzq(((ResultFuture)this.overlayListener));
      ((zzcjk)this.interstitialController).zzao(true);
      // With videoEnabled false the video controller is never touched: both flags fall back to
      // false and the value falls back to 0.0.
      boolean controllerFlag = this.videoEnabled?((zzbni)this.videoController).zze(false):false;
      zzt.zzp();
      boolean contextFlag = com.google.android.gms.ads.internal.util.zzt.zzH(this.context);
      boolean controllerState = this.videoEnabled?((zzbni)this.videoController).zzd():false;
      float controllerValue = this.videoEnabled?((zzbni)this.videoController).zza():0.0F;
      zzj settings = new zzj(controllerFlag, contextFlag, controllerState, controllerValue, -1, flag, ((zzfgm)this.adRequestInfo).zzP, false);
      // The listener's zzf runs before the parcel is built, and the same listener is also passed
      // into the parcel.
      if(listener != null) {
         listener.zzf();
      }

      zzt.zzi();
      // adSpec goes into the parcel only when the request info's zzaj is true; otherwise null
      // takes its place.
      AdOverlayInfoParcel overlayInfo = new AdOverlayInfoParcel(null, component.zzh(), null, (zzcjk)this.interstitialController, ((zzfgm)this.adRequestInfo).zzR, (zzcei)this.adWebView, ((zzfgm)this.adRequestInfo).zzC, settings, ((zzfgm)this.adRequestInfo).zzt.zzb, ((zzfgm)this.adRequestInfo).zzt.zza, ((zzfhh)this.adProps).zzf, listener, ((zzfgm)this.adRequestInfo).zzaj?(zzehs)this.adSpec:null);
      // Opens the overlay with the context passed to zza, while the stored context is used only
      // for the zzH check.
      zzn.zza(context, overlayInfo, true);
   }

   public OverlayOpener(Context context, zzcei adWebView, zzceu overlayListener, zzfgm adRequestInfo, zzcjk interstitialController, zzfhh adProps, boolean videoEnabled, zzbni videoController, zzehs adSpec) {
      this.context = context;
      this.adWebView = adWebView;
      this.overlayListener = overlayListener;
      this.adRequestInfo = adRequestInfo;
      this.interstitialController = interstitialController;
      this.adProps = adProps;
      this.videoController = videoController;
      this.videoEnabled = videoEnabled;
      this.adSpec = adSpec;
   }

   public OverlayOpener(ActivityHost host, Context context, ArrayList items, ArrayList drives, AlertDialogFragment dialog, ArrayList secondItems, ArrayList thirdItems, FilterChooserAdapter adapter, boolean enabled) {
      this.context = context;
      this.adWebView = items;
      this.overlayListener = drives;
      this.adProps = dialog;
      this.videoController = host;
      this.adRequestInfo = secondItems;
      this.interstitialController = thirdItems;
      this.adSpec = adapter;
      this.videoEnabled = enabled;
   }
}
