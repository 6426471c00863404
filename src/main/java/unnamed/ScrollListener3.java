package unnamed;

public interface ScrollListener3 {
	public void onScrolled(); 
}
