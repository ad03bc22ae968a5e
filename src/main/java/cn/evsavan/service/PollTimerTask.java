/*
 * Queries messages on each timer tick; a pollCountdown started at 10 reaches 1 on the ninth tick,
 * which zeroes it and reschedules the default polling.
 */
package cn.evsavan.service;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {

	final TaoPhoneService service;

	private PollTimerTask(TaoPhoneService service) {
		this.service = service;
	}

	PollTimerTask(TaoPhoneService service, byte b) {
		this(service);
	}

	@Override
	public final void run() {
		service.queryMessages();
		service.pollCountdown--;
		if (service.pollCountdown == 1) {
			service.pollCountdown = 0;
			service.handleAction("");
		}
	}
}
