package com.renvavan.duakitabim;

/**
 * The record a reminder is about; TimerBroadcastReceiver keeps one in currentrecord.
 */
public class Question {
}
