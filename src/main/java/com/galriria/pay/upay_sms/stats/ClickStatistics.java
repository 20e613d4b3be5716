package com.galriria.pay.upay_sms.stats;

public class ClickStatistics {
}
