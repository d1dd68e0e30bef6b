/*
 * Stand-in for the map SDK's route step: its instruction text, distance (metres) and time (seconds).
 */
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final String instructions;
	private final int distance;
	private final int duration;

	protected RouteStep(String instructions, int distance, int duration) {
		this.instructions = instructions;
		this.distance = distance;
		this.duration = duration;
	}

	public String getInstructions() {
		return instructions;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
