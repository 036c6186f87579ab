/*
 * Stand-in for the Firebase job dispatcher's JobParameters, which no registry serves.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
}
