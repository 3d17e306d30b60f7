/*
 * Replacement for the youth Banner 1.x SDK's OnBannerListener (com.youth.banner:banner 1.4.x, not
 * served): told the index of the tapped page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
