/*
 * A flat row of room data: building, floor and room names with their integer codes, a detail text,
 * the room type name, a bed count and a guest limit. Unlike the other entities here it has no id
 * and does not implement Serializable; it only carries values through plain getters and setters.
 */
package com.zk.hotel.entity;

/**
 * Only the implicit no-argument constructor exists, so every field starts null and is filled
 * through the setters.
 */
public class HotelRoomExport {
	private String buildingName; //楼名称
	private Integer buildingCode; //楼编码
	private String floorName; //楼层名称
	private Integer floorCode; //楼层编码
	private String hotelRoomName; //客房名称
	private Integer hotelRoomCode; //客房编码
	private String particular; //客房详情
	private String hotelRoomTypeName; //客房房型
	/**
	 * Short wrappers, so bed and guest counts may be null and top out at 32767.
	 */
	private Short bedCount; //标准床位
	private Short maxGuestCount; //最大入住人数
	public Short getBedCount() {
		return bedCount;
	}
	public void setBedCount(Short bedCount) {
		this.bedCount = bedCount;
	}
	public Short getMaxGuestCount() {
		return maxGuestCount;
	}
	public void setMaxGuestCount(Short maxGuestCount) {
		this.maxGuestCount = maxGuestCount;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	public Integer getBuildingCode() {
		return buildingCode;
	}
	public void setBuildingCode(Integer buildingCode) {
		this.buildingCode = buildingCode;
	}
	public String getFloorName() {
		return floorName;
	}
	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
	public Integer getFloorCode() {
		return floorCode;
	}
	public void setFloorCode(Integer floorCode) {
		this.floorCode = floorCode;
	}
	public String getHotelRoomName() {
		return hotelRoomName;
	}
	public void setHotelRoomName(String hotelRoomName) {
		this.hotelRoomName = hotelRoomName;
	}
	public Integer getHotelRoomCode() {
		return hotelRoomCode;
	}
	public void setHotelRoomCode(Integer hotelRoomCode) {
		this.hotelRoomCode = hotelRoomCode;
	}
	public String getParticular() {
		return particular;
	}
	public void setParticular(String particular) {
		this.particular = particular;
	}
	public String getHotelRoomTypeName() {
		return hotelRoomTypeName;
	}
	public void setHotelRoomTypeName(String hotelRoomTypeName) {
		this.hotelRoomTypeName = hotelRoomTypeName;
	}
	
}
