package app.callbacks;

import c.d.b.c.a.m;

import com.mellenex.tv.Raisia;

public final class AdLoadCallback extends c.d.b.c.a.z.b_2
{
    @Override
    public void b(Object obj)
    {
        c.d.b.c.a.z.a_2 ad = (c.d.b.c.a.z.a_2) obj;
        // Loading ends on success and on failure, so a new load may be started afterwards.
        Raisia.adLoading = false;
        Raisia.interstitialAd = ad;
    }
    @Override
    public void a(m error)
    {
        Raisia.adLoading = false;
        // A failed load leaves no ad, so callers take the no-ad path and play directly.
        Raisia.interstitialAd = null;
    }
}
