package utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Clase que gestiona los anuncios de la aplicación
 */
public class Anuncios {

    public Anuncios() {
        // Empty constructor
    }

    /**
     * Carga desde los recursos el identificador del anuncio banner y ademas de cargarlo lo asigna al
     * layout pasado por parametro
     */
    public static AdView anuncio(Context context, View rootView) {
        AdView mAdView = null;
        // When ads are removed nothing is added and null is returned, so callers must check for
        // null.
        if (!Utils.isAdsRemove(context)) {
            // AdView creado por código
            mAdView = new AdView(context);
            mAdView.setAdUnitId(context.getResources().getString(R.string.admob_id));
            // SMART_BANNER adapts its height to the screen; width fills the parent through
            // MATCH_PARENT below.
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // Coloca el espacio en el layout
            RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.anuncio);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // rootView must contain a RelativeLayout with id anuncio, or this line throws.
            layout.addView(mAdView, params);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        return mAdView;
    }
}
