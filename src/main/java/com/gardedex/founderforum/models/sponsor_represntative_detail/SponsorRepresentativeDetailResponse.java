/*
 * Declares no members, so it carries only what ApiResponse holds.
 */
package com.gardedex.founderforum.models.sponsor_represntative_detail;

import com.gardedex.founderforum.models.ApiResponse;

public class SponsorRepresentativeDetailResponse extends ApiResponse {
}
