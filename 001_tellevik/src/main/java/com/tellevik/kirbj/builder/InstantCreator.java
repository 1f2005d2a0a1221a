/*
 * Builds an object by reflection from the stored class and arguments and puts it straight onto the
 * battlefield.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;

class InstantCreator extends GenericCreator {

	public InstantCreator(Class<?> c, Object [] prm) {
		super(c, prm);
	}

	@Override
	protected void make(Battlefield battlefield) throws Exception {
		battlefield.add((FieldMobile)makeObject());
	}

}
