package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * The Class DeliveryRescheduler.
 */
final class DeliveryRescheduler implements ResultCallback {

	/**
	 * Instantiates a new delivery rescheduler.
	 * 
	 * @param mainService
	 *            the main service
	 */
	DeliveryRescheduler(BackgroundService mainService) {
		this.service = mainService;
	}

	/** The main service. */
	final BackgroundService service;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * app.model.ResultCallback#onResult(java.lang.Object,
	 * app.model.MessageStatus, app.model.ApiException, int)
	 */
	@Override
	public final void onResult(
			final Object payload,
			final app.model.MessageStatus uploadStatus, final ApiException apiException,
			final int status) {
		// Local and remote delivery both count as success.
		if (uploadStatus == MessageStatus.DELIVERED
				|| uploadStatus == MessageStatus.DELIVERED_FROM_LOCAL) {
			if (service.handler != null) {
				// Removing before posting keeps at most one pending start. It runs 1000 ms after
				// the latest success. A null handler skips the restart.
				service.handler.removeCallbacks(service.startLiveUpdatesTask);
				service.handler.postDelayed(service.startLiveUpdatesTask, 1000);
			}
		}

	}

}
