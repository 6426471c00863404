package unnamed;

import org.apache.poi.hssf.record.Record;

/**
 * Base for record filters; subclasses override {@link #matches(Record)}.
 */
public abstract class RecordFilterBase {
	protected int count = 0;
	protected boolean matched = false;
	
	/**
	 * Stores the constructor argument in count. matched starts false and is reported by isMatched.
	 */
	public RecordFilterBase(int get){
		count = get;
	}
	
	/**
	 * Returns whether the given record matches; by default no record matches.
	 */
	public boolean matches(Record r){
		return false;
	}

	public final boolean isMatched(){
		return matched;
	}

}
