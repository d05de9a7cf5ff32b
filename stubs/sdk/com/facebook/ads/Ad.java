package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: there is no ad service here, nothing ever loads. */
public interface Ad {
}
