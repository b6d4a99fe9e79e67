/*
 * Carries the chosen province and city, each as a string id and a display name.
 */
package com.torsabex.wolonge.event;

//选择了省市
public class SelectCityEvent {
    /**
     * provinceId has a setter but no getter, so receivers can read the province name but never its
     * id. Pass the id some other way if it is needed.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
