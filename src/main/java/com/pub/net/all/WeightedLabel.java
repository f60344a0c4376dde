package com.pub.net.all;

/**
 * A user-centre reply: label = status code (numeric text), weight = the user's score after it.
 */
public final class WeightedLabel {
	private String label;
	private double weight;

	public final void setLabel(String label_) {
		label = label_;
	}

	public final String getLabel() {
		return label;
	}

	public final void setWeight(double weight_) {
		weight = weight_;
	}

	public final double getWeight() {
		return weight;
	}
}
