package unnamed;

public abstract class DialogOption {


    public String label; //Name of option

    public DialogOption(String label){
    	this.label = label;
    }


    /**
     * @param options : list of selectable options
     * @return labels of the given options
     */
    public static String[] getLabels(DialogOption[] options){
		// Labels keep the order of options, so a dialog position maps back to the same option.
		String[] labels = new String[options.length];
		for(int i = 0; i < options.length; i++){
			labels[i] = options[i].label;
    	}
		return labels;
	}

    /**
     * Applies this option
     */
    public abstract void select();

}
