/*
 * Province record that contains its cities, each of which contains its areas.
 */
package com.mellelia.teacher.data.resultInfo;

import java.util.List;

public class AllAddressInfo {
	public int id;

	public String provinceID;
	public String province;

	public List<CityInfo> cityList;


	public static class CityInfo{

		public String cityID;
		public String city;
		/**
		 * father holds the id of the enclosing record in the hierarchy.
		 */
		public String father;

		public List<AreaInfo> areaList;

	}

	public static class AreaInfo{

		public String area;
		public String areaID;
		public String father;

	}


}
