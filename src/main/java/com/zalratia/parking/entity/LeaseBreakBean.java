package com.zalratia.parking.entity;

/**
 * 长租选择线下停车场链接bean
 */

public class LeaseBreakBean {
}
