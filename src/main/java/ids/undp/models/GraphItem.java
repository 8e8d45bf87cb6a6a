/*
 * Holds one topic's two titles, an icon URL and one string per chart kind: bar, pie, gauge, radar,
 * line and cylinder. Each accessor reads or writes one field unchanged. No method chooses among
 * the charts or checks that any chart is present.
 */
package ids.undp.models;

public class GraphItem {

	private String topicTitleEn;
	private String topicTitleAr;
	private String MobileIconURL;
	/**
	 * Each chart string can be null independently of the others, so a consumer has to test each
	 * one before drawing that chart.
	 */
	private String BarChart;
	private String PieChart;
	private String GaugeChart;
	private String RadarChart;

	/**
	 * lineChart is declared after these accessors. Java resolves fields across the whole class
	 * body, so the order has no effect.
	 */
	public String getLineChart() {
		return lineChart;
	}

	public void setLineChart(String lineChart) {
		this.lineChart = lineChart;
	}

	private String lineChart;
	private String CylinderChart;

	public String getTopicTitleEn() {
		return topicTitleEn;
	}

	public void setTopicTitleEn(String topicTitleEn) {
		this.topicTitleEn = topicTitleEn;
	}

	public String getTopicTitleAr() {
		return topicTitleAr;
	}

	public void setTopicTitleAr(String topicTitleAr) {
		this.topicTitleAr = topicTitleAr;
	}

	public String getGaugeChart() {
		return GaugeChart;
	}

	public void setGaugeChart(String gaugeChart) {
		GaugeChart = gaugeChart;
	}

	public String getRadarChart() {
		return RadarChart;
	}

	public void setRadarChart(String radarChart) {
		RadarChart = radarChart;
	}



	public String getBarChart() {
		return BarChart;
	}

	public void setBarChart(String barChart) {
		BarChart = barChart;
	}

	public String getPieChart() {
		return PieChart;
	}

	public void setPieChart(String pieChart) {
		PieChart = pieChart;
	}

	public String getCylinderChart() {
		return CylinderChart;
	}

	public void setCylinderChart(String cylinderChart) {
		CylinderChart = cylinderChart;
	}

	public String getMobileIconURL() {
		return MobileIconURL;
	}

	public void setMobileIconURL(String mobileIconURL) {
		MobileIconURL = mobileIconURL;
	}

}
