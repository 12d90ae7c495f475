package sms;

/** Options of an SMS retriever client; it takes none yet. */
public final class SmsRetrieverOptions {}
