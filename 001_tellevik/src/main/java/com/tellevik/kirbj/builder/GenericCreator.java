package com.tellevik.kirbj.builder;

// A Generic generator uses quite a bit of reflection and runtime evaluation.  Subclasses
// will need to implement the make(Battlefield) method.
abstract class GenericCreator extends TypeCreator {

	private final Object[] prm;
	
	public GenericCreator(Class<?> type, Object[] prm) {
		super(type);
		this.prm = prm;
	}
	
	public GenericCreator(Object [] prm) {
		this(null, prm);
	}

	// Standard getters (and some weird ones)
	protected final Object[] getParamList() { return prm; }	
	protected final Class[] getClassList() { return classListerize(prm); }
	
	protected final Object makeObject() throws Exception {
			return makeObject(type);
	}
	
	/**
	 * Needs a public constructor whose parameter types match getClassList() exactly; if none
	 * exists, getConstructor throws NoSuchMethodException to the caller.
	 */
	protected final Object makeObject(Class<?> c) throws Exception {
		return c
			.getConstructor(getClassList())
			.newInstance(
				getParamList());		
	}
}
