package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.SignalReceiver;

// Creator that represents sending a signal to all the signalreceivers in a battlefield.
class SignalCreator extends Creator {

	// Signal may be omitted
	protected final Object signal;
	
	public SignalCreator(Object signal) {
		this.signal = signal;
	}
	
	@Override
	protected void make(Battlefield battlefield) throws Exception {
		// Send the signal appropriately
		for (FieldMobile elem : battlefield) {
			if (elem instanceof SignalReceiver) {
				((SignalReceiver) elem).signal(signal, battlefield);
			}
		}
	}
	
}
