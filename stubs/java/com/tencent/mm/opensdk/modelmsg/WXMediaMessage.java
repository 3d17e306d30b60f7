/*
 * Stand-in for the WeChat OpenSDK's WXMediaMessage (com.tencent.mm.opensdk; the real SDK needs the
 * WeChat app): the shared message (title, description, thumbnail bytes, media object).
 */
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {

    /**
     * Empty here; the OpenSDK's one declares type and checkArgs.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
