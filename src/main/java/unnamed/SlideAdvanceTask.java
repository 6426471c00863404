package unnamed;

/**
 * Advances the slideshow to the next slide in response to a handler callback,
 * or ends the slideshow if the requested slide is past the end of the
 * presentation.
 */
final class SlideAdvanceTask implements Runnable
{
	private final int slideIndex;
	private SlideshowController controller;
	
	SlideAdvanceTask(SlideshowController controller, int slideIndex)
	{
		this.controller = controller;
		this.slideIndex = slideIndex;
	}

	@Override
	public final void run()
	{
		// slideIndex counts visible slides; at or past getVisibleCount the show ends instead.
		if (slideIndex < controller.slides.getVisibleCount())
		{
			// There are more slides left to show; advance to the next one
			controller.slideshowView.showSlide(slideIndex);
			// Chains the next advance, so slides keep advancing until the end branch runs.
			controller.advanceFrom(slideIndex);
		}
		else
		{
			// We have reached the end of the slides; terminate
			controller.state = 3;
			controller.slideshowView.onSlideshowFinished();
			controller.advanceTask = null;
		}
	}
}
