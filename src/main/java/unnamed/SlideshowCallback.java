package unnamed;

/**
 * What the slideshow control buttons ask of the slideshow.
 */
public interface SlideshowCallback {
    void onFirstSlide();

    void onPreviousSlide();

    void onNextSlide();

    void onLastSlide();

    void onPauseSlideshow();

    void onResumeSlideshow();

    void onStopSlideshow();
}
