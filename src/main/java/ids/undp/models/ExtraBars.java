/*
 * Pairs two bar-chart strings, first and second, with a title each: four independent fields with
 * plain accessors.
 */
package ids.undp.models;

public class ExtraBars {
    /**
     * Charts and titles are set separately, so nothing keeps a chart and its title in step, and
     * all four start null.
     */
    private String firstBarChart;
    private String secondBarChart;

    private String firstBarChartTitle;
    private String secondBarChartTitle;

    public String getFirstBarChart() {
        return firstBarChart;
    }

    public void setFirstBarChart(String firstBarChart) {
        this.firstBarChart = firstBarChart;
    }

    public String getSecondBarChart() {
        return secondBarChart;
    }

    public void setSecondBarChart(String secondBarChart) {
        this.secondBarChart = secondBarChart;
    }

    public String getFirstBarChartTitle() {
        return firstBarChartTitle;
    }

    public void setFirstBarChartTitle(String firstBarChartTitle) {
        this.firstBarChartTitle = firstBarChartTitle;
    }

    public String getSecondBarChartTitle() {
        return secondBarChartTitle;
    }

    public void setSecondBarChartTitle(String secondBarChartTitle) {
        this.secondBarChartTitle = secondBarChartTitle;
    }
}
