/*
 * Bank name and card type code of the card being paid with, carried inside an OrderResponse.
 */
package com.fentenix.fastpay.protocol.response;

import java.io.Serializable;

/**
 * 支付所用银行卡的信息
 */
public class CardInfo implements Serializable {
	public String bankName;
	/** 卡类型：1 储蓄卡，2 信用卡 */
	public String typeCode;
}
