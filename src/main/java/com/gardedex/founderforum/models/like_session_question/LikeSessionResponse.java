/*
 * Adds no fields, so only what ApiResponse declares gets parsed.
 */
package com.gardedex.founderforum.models.like_session_question;

import com.gardedex.founderforum.models.ApiResponse;

public class LikeSessionResponse extends ApiResponse {
}
