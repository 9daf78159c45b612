/*
 * Callbacks that ask the implementer to play a video or download a PDF from a link.
 */
package com.pellezo.power.interfaces;

public interface ExclusiveInterfaces {
    public void playVideo(String magazine_link);

    public void downloadPdf(String magazine_link);
}
