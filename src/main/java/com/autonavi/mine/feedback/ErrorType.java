/*
 * Maps each feedback category to the data its two-step report screens need: a string-array
 * resource id, a source-page number, a correction-type id string, a type-tag string, a step-two
 * detail view, step titles and edits to the outgoing argument bundle. Each constant fixes its
 * array id, source page and optional tag once in its constructor; the rest comes from per-constant
 * overrides of the shared methods, which fall back to the defaults at the end of the enum. A
 * caller gets a constant from getErrorType(index) or by name, then asks it for ids and tags using
 * the first-step choice (subType) and the second-step choice (step2SubType). getView picks the
 * detail view from a single index, and addProcessArgs adds, overwrites or removes keys in the
 * bundle it is handed. Most tables return null for any index they do not list, so callers must
 * handle null ids, tags and views.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;

import proguard.annotation.Keep;

/**
 * The ProGuard Keep annotation stops code shrinking from removing or renaming this enum, so its
 * constant names stay as written in the built app.
 */
@Keep
public enum ErrorType {
    /**
     * Built with array id 0 and source page 100, and getErrorType has no index that returns it.
     * Every call to getErrorID gives null. The tag falls to the default getTypeTag, which also
     * gives null because no tag is passed to the constructor.
     */
    TWICE_REPORT(0, 100) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            return null;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            // The index is ignored, so every second-step choice gets the same plain detail view.
            return new ErrorDetailNormal(context);
        }
    },
    /**
     * Built with array id 0, yet its detail view loads its own list from
     * R.array.error_type_offline_map through the Context it is given. The correction id depends
     * only on step2SubType and the tag is fixed, so the first-step choice plays no part here.
     */
    OFFLINE_MAP(0, 22) {
        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            return new ErrorDetailOfflineMap(context,
                    context.getResources().getStringArray(R.array.error_type_offline_map));
        }

        @Override
        public String getTypeTag(int subType) {
            // The same tag comes back for every subType, negatives and out-of-range values
            // included.
            return "1003";
        }

        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            // Only step2SubType is read. Values 0 to 5 map in order to "2201" through "2206"; for
            // example 3 gives "2204". Any other value leaves the null set just above.
            if (step2SubType == 0) {
                correctionTypeId = "2201";
            } else if (step2SubType == 1) {
                correctionTypeId = "2202";
            } else if (step2SubType == 2) {
                correctionTypeId = "2203";
            } else if (step2SubType == 3) {
                correctionTypeId = "2204";
            } else if (step2SubType == 4) {
                correctionTypeId = "2205";
            } else if (step2SubType == 5) {
                correctionTypeId = "2206";
            }
            return correctionTypeId;
        }
    },
    /**
     * Uses the one-argument constructor, so the source page stays at its -1 default. No getTypeTag
     * override and no constructor tag mean every tag request returns null.
     */
    NAVING(R.array.error_type_navi_foot) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            // subType 0 and 3 give fixed ids. subType 1 and 2 branch again on step2SubType and end
            // in a plain else, so any step2SubType gives a value. For example (1, 7) gives "1005"
            // and (2, -1) gives "1010". Only a subType outside 0 to 3 returns null.
            if (subType == 0) {
                correctionTypeId = "1001";
            } else if (subType == 1) {
                if (step2SubType == 0) {
                    correctionTypeId = "1002";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1003";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1004";
                } else {
                    correctionTypeId = "1005";
                }
            } else if (subType == 2) {
                if (step2SubType == 0) {
                    correctionTypeId = "1006";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1007";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1008";
                } else if (step2SubType == 3) {
                    correctionTypeId = "1009";
                } else {
                    correctionTypeId = "1010";
                }
            } else if (subType == 3) {
                correctionTypeId = "1013";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            // Index 1 gives the electronic-eye view and 2 the audio-navigation view. Every other
            // index, negatives included, gets the plain view, so this method never returns null.
            switch (step2SubType) {
                case 1:
                    view = new ErrorDetailElectronicEye(context);
                    break;
                case 2:
                    view = new ErrorDetailAudioNavigation(context);
                    break;
                default:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Only subType 1 gets a "detail_top" header. Every other subType removes the key, so a
            // header written by an earlier call on the same bundle does not stay.
            if (subType == 1) {
                // The header text comes from the context that Plugin.getPlugin returns for this
                // enum's class, not from the Context argument. Other constants below read their
                // strings the same way.
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.oper_error_type));
            } else {
                args.remove("detail_top");
            }
        }
    },
    /**
     * Array error_type_navi_foot is also used by NAVING and FAST_REPORT_FOOT; this constant's
     * source page is 5. subType 0 to 3 map straight to "0501" through "0504" with step2SubType
     * ignored; any other subType gives null.
     */
    NAVI_FOOT(R.array.error_type_navi_foot, 5) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "0501";
            } else if (subType == 1) {
                correctionTypeId = "0502";
            } else if (subType == 2) {
                correctionTypeId = "0503";
            } else if (subType == 3) {
                correctionTypeId = "0504";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Indexes 0, 2 and 3 get the plain view. Index 1 gets the locate view with the
            // pls_select_no_way prompt. With no default branch, any other index returns the
            // initial null.
            switch (step2SubType) {
                case 0:
                case 2:
                case 3:
                    view = new ErrorDetailNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailWithLocate(context,
                            Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.pls_select_no_way));
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            // No default branch, so a subType outside 0 to 3 returns null. For example subType 2
            // gives "2003" and subType 4 gives null.
            switch (subType) {
                case 0:
                    typeTag = "4007";
                    break;
                case 1:
                    typeTag = "4009";
                    break;
                case 2:
                    typeTag = "2003";
                    break;
                case 3:
                    typeTag = "4003";
                    break;
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // TextUtils.isEmpty is true for both null and "", so "error_title" is set only when
            // "subtype" holds real text. Otherwise any "error_title" already in the bundle is left
            // as it was.
            if (!TextUtils.isEmpty(args.getString("subtype"))) {
                args.putString("error_title", args.getString("subtype"));
            }
        }
    },
    /**
     * Uses page 21 and ids "2101" through "2104" for subType 0 to 3. Its view choice, tag table
     * and bundle edit are separate copies of NAVI_FOOT's, so editing one does not change the
     * other.
     */
    NAVI_FOOT_END(R.array.error_type_navi_foot, 21) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "2101";
            } else if (subType == 1) {
                correctionTypeId = "2102";
            } else if (subType == 2) {
                correctionTypeId = "2103";
            } else if (subType == 3) {
                correctionTypeId = "2104";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // The same view table as NAVI_FOOT: the locate view with a prompt for index 1, the
            // plain view for 0, 2 and 3, and null for anything else.
            switch (step2SubType) {
                case 0:
                case 2:
                case 3:
                    view = new ErrorDetailNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailWithLocate(context,
                            Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.pls_select_no_way));
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            // The same four tags as NAVI_FOOT for subType 0 to 3, and null for any other subType.
            switch (subType) {
                case 0:
                    typeTag = "4007";
                    break;
                case 1:
                    typeTag = "4009";
                    break;
                case 2:
                    typeTag = "2003";
                    break;
                case 3:
                    typeTag = "4003";
                    break;
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Copies "subtype" into "error_title" only when it is non-empty, as NAVI_FOOT does.
            if (!TextUtils.isEmpty(args.getString("subtype"))) {
                args.putString("error_title", args.getString("subtype"));
            }
        }
    },
    /**
     * Shares error_list_map_feedback with FEEDBACK and uses page 13. Only subType 0 reads
     * step2SubType. For example (0, 2) gives "1303", (0, 4) gives null, and (4, anything) gives
     * "1308".
     */
    FAST_REPORT(R.array.error_list_map_feedback, 13) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                if (step2SubType == 0) {
                    correctionTypeId = "1301";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1302";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1303";
                } else if (step2SubType == 3) {
                    correctionTypeId = "1304";
                }
            } else if (subType == 1) {
                correctionTypeId = "1305";
            } else if (subType == 2) {
                correctionTypeId = "1306";
            } else if (subType == 3) {
                correctionTypeId = "1307";
            } else if (subType == 4) {
                correctionTypeId = "1308";
            } else if (subType == 5) {
                correctionTypeId = "1309";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Indexes 1 to 4 get the plain view. Every other index returns null, and that includes
            // 0, which getErrorID accepts under subType 0.
            switch (step2SubType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            // Tags exist for subType 0 to 3 only; subType 3 gives the literal "0". subType 4 and 5
            // have correction ids in getErrorID but get a null tag here.
            switch (subType) {
                case 0:
                    typeTag = "2000";
                    break;
                case 1:
                    typeTag = "1001";
                    break;
                case 2:
                    typeTag = "1002";
                    break;
                case 3:
                    typeTag = "0";
                    break;
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // The default addProcessArgs has an empty body, so this leaves the bundle unchanged.
            super.addProcessArgs(context, args, subType);
        }
    },
    /**
     * Shares error_type_navi_bus with NAVI_BUS and uses page 14. Its id table has the same shape
     * as NAVI_BUS, but ids start with 14 instead of 03.
     */
    FAST_REPORT_BUS(R.array.error_type_navi_bus, 14) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            // subType 0 accepts step2SubType 0 to 4; subType 1 and 2 accept 0 to 2; subType 3
            // ignores it. For example (1, 2) gives "1408", (1, 3) gives null and (3, 9) gives
            // "1412".
            if (subType == 0) {
                if (step2SubType == 0) {
                    correctionTypeId = "1401";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1402";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1403";
                } else if (step2SubType == 3) {
                    correctionTypeId = "1404";
                } else if (step2SubType == 4) {
                    correctionTypeId = "1405";
                }
            } else if (subType == 1) {
                if (step2SubType == 0) {
                    correctionTypeId = "1406";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1407";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1408";
                }
            } else if (subType == 2) {
                if (step2SubType == 0) {
                    correctionTypeId = "1409";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1410";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1411";
                }
            } else if (subType == 3) {
                correctionTypeId = "1412";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            // The nested conditionals pick the plan view for 0, the foot-plan view for 1, the
            // station-in-plan view for 2, and the plain view for every other value. This is the
            // same choice as NAVI_BUS's switch and never yields null.
            return step2SubType == 0 ? new ErrorPlanError(context)
                    : step2SubType == 1 ? new ErrorFootPlanError(context) : step2SubType == 2
                    ? new ErrorStationErrorInPlan(context) : new ErrorDetailNormal(context);
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            // subType 0 and 3 both return "4002"; a subType outside 0 to 3 returns null.
            switch (subType) {
                case 0:
                    typeTag = "4002";
                    break;
                case 1:
                    typeTag = "3004";
                    break;
                case 2:
                    typeTag = "4007";
                    break;
                case 3:
                    typeTag = "4002";
                    break;
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // The super call does nothing. The two branches keep "detail_top" and "errorcode"
            // apart: subType 3 has only errorcode "3", and every other subType has only the
            // header. A bundle moved from one subType to another never carries both keys.
            super.addProcessArgs(context, args, subType);
            if (subType == 3) {
                args.remove("detail_top");
                args.putString("errorcode", "3");
            } else {
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.oper_open_question));
                args.remove("errorcode");
            }
        }
    },
    /**
     * Uses array error_type_navi_drive_plan and page 15. subType 0 to 3 map to "1501" through
     * "1504" and ignore step2SubType.
     */
    FAST_REPORT_CAR(R.array.error_type_navi_drive_plan,
            15) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "1501";
            } else if (subType == 1) {
                correctionTypeId = "1502";
            } else if (subType == 2) {
                correctionTypeId = "1503";
            } else if (subType == 3) {
                correctionTypeId = "1504";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            // Index 0 gets the locate view with no prompt and index 2 gets it with the
            // oper_err_route_location prompt. Indexes 1 and 3 get the plain view, and any other
            // index returns null.
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailWithLocate(context);
                    break;
                case 1:
                case 3:
                    view = new ErrorDetailNormal(context);
                    break;
                case 2:
                    view = new ErrorDetailWithLocate(context, Plugin.getPlugin(ErrorType.class)
                            .getContext()
                            .getString(R.string.oper_err_route_location));
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            // subType 2 and 3 share "4001"; a value outside 0 to 3 returns null.
            switch (subType) {
                case 0:
                    id = "2003";
                    break;
                case 1:
                    id = "4005";
                    break;
                case 2:
                case 3:
                    id = "4001";
                    break;
            }
            return id;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // The prefilled user description is cleared for every subType before anything else, so
            // a prefill left by another category's addProcessArgs does not carry over.
            args.remove("pre_user_des");
            switch (subType) {
                case 0:
                    // For subType 0 the "endpoint" value is stored again under "points". The cast
                    // throws ClassCastException if the stored object is not a POI.
                    POI endPOI = (POI) args.get("endpoint");
                    args.putSerializable("points", endPOI);
                    break;
            }
        }
    },
    /**
     * Uses page 16 and ids "1601" through "1604". Its views and tags match NAVI_FOOT, but it has
     * no addProcessArgs override, so "error_title" is not filled from "subtype" here. Its view
     * switch has an explicit null default.
     */
    FAST_REPORT_FOOT(R.array.error_type_navi_foot,
            16) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "1601";
            } else if (subType == 1) {
                correctionTypeId = "1602";
            } else if (subType == 2) {
                correctionTypeId = "1603";
            } else if (subType == 3) {
                correctionTypeId = "1604";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            switch (step2SubType) {
                case 0:
                case 2:
                case 3:
                    view = new ErrorDetailNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailWithLocate(context,
                            Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.pls_select_no_way));
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            switch (subType) {
                case 0:
                    typeTag = "4007";
                    break;
                case 1:
                    typeTag = "4009";
                    break;
                case 2:
                    typeTag = "2003";
                    break;
                case 3:
                    typeTag = "4003";
                    break;
            }
            return typeTag;
        }
    },
    /**
     * Uses page 3. Its tables have the same shape as FAST_REPORT_BUS, with ids starting 03.
     */
    NAVI_BUS(R.array.error_type_navi_bus, 3) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            // For example (0, 4) gives "0305", (2, 0) gives "0309", (2, 3) gives null, and (3,
            // anything) gives "0312".
            if (subType == 0) {
                if (step2SubType == 0) {
                    correctionTypeId = "0301";
                } else if (step2SubType == 1) {
                    correctionTypeId = "0302";
                } else if (step2SubType == 2) {
                    correctionTypeId = "0303";
                } else if (step2SubType == 3) {
                    correctionTypeId = "0304";
                } else if (step2SubType == 4) {
                    correctionTypeId = "0305";
                }
            } else if (subType == 1) {
                if (step2SubType == 0) {
                    correctionTypeId = "0306";
                } else if (step2SubType == 1) {
                    correctionTypeId = "0307";
                } else if (step2SubType == 2) {
                    correctionTypeId = "0308";
                }
            } else if (subType == 2) {
                if (step2SubType == 0) {
                    correctionTypeId = "0309";
                } else if (step2SubType == 1) {
                    correctionTypeId = "0310";
                } else if (step2SubType == 2) {
                    correctionTypeId = "0311";
                }
            } else if (subType == 3) {
                correctionTypeId = "0312";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            // The same choice as FAST_REPORT_BUS's conditionals; the default branch means any
            // index outside 0 to 2 gets the plain view, not null.
            switch (step2SubType) {
                case 0:
                    view = new ErrorPlanError(context);
                    break;
                case 1:
                    view = new ErrorFootPlanError(context);
                    break;
                case 2:
                    view = new ErrorStationErrorInPlan(context);
                    break;
                default:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            switch (subType) {
                case 0:
                    typeTag = "4002";
                    break;
                case 1:
                    typeTag = "3004";
                    break;
                case 2:
                    typeTag = "4007";
                    break;
                case 3:
                    typeTag = "4002";
                    break;
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            super.addProcessArgs(context, args, subType);
            // The same mutually exclusive handling of "detail_top" and "errorcode" as
            // FAST_REPORT_BUS: subType 3 sets only the error code, and every other subType sets
            // only the header.
            if (subType == 3) {
                args.remove("detail_top");
                args.putString("errorcode", "3");
            } else {
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.oper_open_question));
                args.remove("errorcode");
            }
        }
    },
    /**
     * Uses array error_type_navi_drive_new and page 4. subType 0 to 3 map to "0401" through
     * "0404"; any other subType gives null.
     */
    NAVI_DRIVE(R.array.error_type_navi_drive_new, 4) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "0401";
            } else if (subType == 1) {
                correctionTypeId = "0402";
            } else if (subType == 2) {
                correctionTypeId = "0403";
            } else if (subType == 3) {
                correctionTypeId = "0404";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            // The same view table as FAST_REPORT_CAR: locate views for 0 and 2 (with a prompt only
            // for 2), the plain view for 1 and 3, and null otherwise.
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailWithLocate(context);
                    break;
                case 1:
                case 3:
                    view = new ErrorDetailNormal(context);
                    break;
                case 2:
                    view = new ErrorDetailWithLocate(context, Plugin.getPlugin(ErrorType.class)
                            .getContext()
                            .getString(R.string.oper_err_route_location));
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            // subType 1 and 2 both give "4005". subType 5 has a tag, "6003", while getErrorID
            // gives null for it. subType 4 gets null from both methods.
            if (subType == 0) {
                id = "2003";
            } else if (subType == 1) {
                id = "4005";
            } else if (subType == 2) {
                id = "4005";
            } else if (subType == 3) {
                id = "4001";
            } else if (subType == 5) {
                id = "6003";
            }
            return id;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Clears the prefill, then copies the endpoint POI under "points" for subType 0,
            // exactly as FAST_REPORT_CAR does.
            args.remove("pre_user_des");
            switch (subType) {
                case 0:
                    POI endPOI = (POI) args.get("endpoint");
                    args.putSerializable("points", endPOI);
                    break;
            }
        }
    },
    /**
     * Uses array error_type_navi_drive and page 6. subType 0 to 5 map to "0601" through "0606" in
     * order; any other subType gives null.
     */
    NAVI_DRIVE_END(R.array.error_type_navi_drive, 6) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "0601";
            } else if (subType == 1) {
                correctionTypeId = "0602";
            } else if (subType == 2) {
                correctionTypeId = "0603";
            } else if (subType == 3) {
                correctionTypeId = "0604";
            } else if (subType == 4) {
                correctionTypeId = "0605";
            } else if (subType == 5) {
                correctionTypeId = "0606";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Index 0 gets the plain locate view. Index 2 gets the locate view with the route
            // prompt and index 4 gets it with the err_tip_location prompt. Index 3 gets a
            // checklist and index 6 the after-navigation audio view. Indexes 1, 5 and any other
            // value fall to the plain view.
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailWithLocate(context);
                    break;
                case 2:
                    view = new ErrorDetailWithLocate(context, Plugin.getPlugin(ErrorType.class)
                            .getContext()
                            .getString(R.string.oper_err_route_location));
                    break;
                case 3:
                    // The three labels are read through the plugin context, while the checklist's
                    // item array error_eleceyes comes from the Context argument. The three
                    // labelled CheckItemBean entries share the flags true, false, true; the fourth
                    // has null text and the flags false, true, false.
                    final String camera = Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.need_add_e_camera);
                    final String selectRoad = Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.pls_select_position);
                    final String bad = Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.err_play_location);
                    view = new ErrorReportOneKey(context,
                            context.getResources().getStringArray(R.array.error_eleceyes),
                            new CheckItemBean[]{
                                new CheckItemBean(camera, null, true, false, true),
                                new CheckItemBean(selectRoad, null, true, false, true),
                                new CheckItemBean(bad, null, true, false, true),
                                new CheckItemBean(null, null, false, true, false)});
                    break;
                case 4:
                    view = new ErrorDetailWithLocate(context, Plugin.getPlugin(ErrorType.class)
                            .getContext()
                            .getString(R.string.err_tip_location));
                    break;
                case 6:
                    view = new ErrorDetailAudioNavigationAfter(context);
                    break;
                default:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            // subType 3 and 4 share "6000", and subType 2 and 5 share "4001". Any value outside 0
            // to 6 returns null.
            if (subType == 0) {
                id = "2003";
            } else if (subType == 1) {
                id = "4005";
            } else if (subType == 2) {
                id = "4001";
            } else if (subType == 3) {
                id = "6000";
            } else if (subType == 4) {
                id = "6000";
            } else if (subType == 5) {
                id = "4001";
            } else if (subType == 6) {
                id = "6003";
            }
            return id;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Clears the prefill first. subType 0 adds "poiid" only when the bundle has an
            // "endpoint" key; the getId call needs that value to be a non-null POI.
            args.remove("pre_user_des");
            switch (subType) {
                case 0:
                    if (args.containsKey("endpoint")) {
                        final POI poi = (POI) args.get("endpoint");
                        args.putString("poiid", poi.getId());
                    }
                    // falls through: the default hint is set as well
                default:
                    args.putString("hint",
                            context.getString(R.string.describe_problem));
                    // This break is needed because case 4 follows default in the source. Without
                    // it, an unmatched subType would run on into case 4 and have its hint replaced
                    // by the speed hint. Labels match by value, not position, so subType 4 still
                    // comes straight here: it gets only speed_error_hint, while subType 0 gets
                    // poiid plus the describe_problem hint.
                    break;
                case 4:
                    args.putString("hint",
                            context.getString(R.string.speed_error_hint));
                    break;
            }
        }
    },
    /**
     * Uses page 18. Only subType 0 and 1 read step2SubType. For example (0, 3) gives "1804", (1,
     * 3) gives null and (2, anything) gives "1808".
     */
    STATION(R.array.error_type_station, 18) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                if (step2SubType == 0) {
                    correctionTypeId = "1801";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1802";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1803";
                } else if (step2SubType == 3) {
                    correctionTypeId = "1804";
                }
            } else if (subType == 1) {
                if (step2SubType == 0) {
                    correctionTypeId = "1805";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1806";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1807";
                }
            } else if (subType == 2) {
                correctionTypeId = "1808";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Indexes 0 to 2 get the station-error, line-in-station and plain views; any other
            // index returns null.
            switch (step2SubType) {
                case 0:
                    view = new ErrorStationError(context);
                    break;
                case 1:
                    view = new ErrorLineErrorInStation(context);
                    break;
                case 2:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            // Starts from "3000", so this tag is never null. subType 0 gives "3102", 1 gives
            // "3103", and 2 or any other value, negatives included, gives "3000".
            String typeTag = "3000";
            if (subType == 0) {
                typeTag = "3102";
            } else if (subType == 1) {
                typeTag = "3103";
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            args.remove("pre_user_des");
            // subType 0 formats udes_notfind with the bundle's "name" through
            // Context.getString(int, Object...) and stores the result as the prefill. It also sets
            // the describe hint and the location_state header.
            if (subType == 0) {
                String name = args.getString("name");
                String errorDescription = context.getString(R.string.udes_notfind, name);
                args.putString("pre_user_des", errorDescription);
                args.putString("hint", context.getString(R.string.describe_problem));
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.location_state));
            } else if (subType == 1) {
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.location_state));
                args.putString("hint", context.getString(R.string.describe_problem));
            } else if (subType == 2) {
                // subType 2 sets errorcode "3" and drops the header but writes no hint. Any
                // subType other than 0 to 2 gets only the describe hint.
                args.putString("errorcode", "3");
                args.remove("detail_top");
            } else {
                args.putString("hint", context.getString(R.string.describe_problem));
            }
        }
    },
    /**
     * Built with the three-argument constructor, so every subType gets the tag "8000" from the
     * default getTypeTag. The view, step titles and bundle handling are all defaults, and no
     * combination yields a correction id.
     */
    STREET_VIEW(R.array.error_type_street_view, 8,
            "8000") {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            return null;
        }
    },
    /**
     * Uses page 12. Only subType 2 reads step2SubType. For example (2, 1) gives "1204", (2, 4)
     * gives null and (4, anything) gives "1208".
     */
    POI_ROAD(R.array.error_type_poi_road, 12) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "1201";
            } else if (subType == 1) {
                correctionTypeId = "1202";
            } else if (subType == 2) {
                if (step2SubType == 0) {
                    correctionTypeId = "1203";
                } else if (step2SubType == 1) {
                    correctionTypeId = "1204";
                } else if (step2SubType == 2) {
                    correctionTypeId = "1205";
                } else if (step2SubType == 3) {
                    correctionTypeId = "1206";
                }
            } else if (subType == 3) {
                correctionTypeId = "1207";
            } else if (subType == 4) {
                correctionTypeId = "1208";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Index 0 gets the POI-info view labelled with error_str_origal_road from the Context
            // argument. Indexes 1, 3 and 4 get the plain view, and any other index returns null.
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailPoiInfo(context, context.getString(R.string.error_str_origal_road));
                    break;
                case 1:
                case 3:
                case 4:
                    view = new ErrorDetailNormal(context);
                    break;
                case 2:
                    // The checklist's texts come from error_type_poi_road_check_process. All four
                    // CheckItemBean entries have null text; only the last has its second flag set
                    // to true.
                    view = new ErrorReportOneKey(context,
                            context.getResources().getStringArray(R.array.error_type_poi_road_check_process),
                            new CheckItemBean[] {
                                new CheckItemBean(null, null, false, false, false),
                                new CheckItemBean(null, null, false, false, false),
                                new CheckItemBean(null, null, false, false, false),
                                new CheckItemBean(null, null, false, true, false)
                            });
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            switch (subType) {
                case 0:
                    id = "5004";
                    break;
                case 1:
                    id = "5002";
                    break;
                case 2:
                    id = "5006";
                    break;
                case 3:
                    id = "5005";
                    break;
                case 4:
                    id = "5000";
                    break;
            }
            return id;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Only subType 1 builds the udes_notfind prefill from "name". subType 2 gets the
            // location_state header. Every other subType, 1 included, stores "detail_top" as ""
            // rather than removing it, so the key is still present afterwards.
            args.remove("pre_user_des");
            if (subType == 1) {
                String name = args.getString("name");
                String errorDescription = context.getString(R.string.udes_notfind, name);
                args.putString("pre_user_des", errorDescription);
                args.putString("detail_top", "");
            } else if (subType == 2) {
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.location_state));
            } else {
                args.putString("detail_top", "");
            }
        }
    },
    /**
     * Uses page 0. subType 1 and 2 share the tag "2002", and 4 gives "8001". A subType outside 0
     * to 4 returns null.
     */
    POI(R.array.error_type_poi, 0) {
        @Override
        public String getTypeTag(int subType) {
            String actionTag = null;
            if (subType == 0) {
                actionTag = "2007";
            } else if (subType == 1) {
                actionTag = "2002";
            } else if (subType == 2) {
                actionTag = "2002";
            } else if (subType == 3) {
                actionTag = "2003";
            } else if (subType == 4) {
                actionTag = "8001";
            }
            return actionTag;
        }

        @Override
        public String getErrorID(int subType, int step2SubType) {
            // Only subType 4 reads step2SubType. For example (4, 2) gives "0009", (4, 4) gives
            // null and (1, anything) gives "0013".
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "0005";
            } else if (subType == 1) {
                correctionTypeId = "0013";
            } else if (subType == 2) {
                correctionTypeId = "0012";
            } else if (subType == 3) {
                correctionTypeId = "0006";
            } else if (subType == 4) {
                if (step2SubType == 0) {
                    correctionTypeId = "0007";
                } else if (step2SubType == 1) {
                    correctionTypeId = "0008";
                } else if (step2SubType == 2) {
                    correctionTypeId = "0009";
                } else if (step2SubType == 3) {
                    correctionTypeId = "0010";
                }
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Indexes 1 and 2 both build the location-not-found view, 4 builds the POI-range view,
            // and any index outside 0 to 4 returns null.
            if (step2SubType == 0) {
                view = new ErrorDetailIncorrectLocation(context);
            } else if (step2SubType == 1) {
                view = new ErrorDetailLocationNotFound(context);
            } else if (step2SubType == 2) {
                view = new ErrorDetailLocationNotFound(context);
            } else if (step2SubType == 3) {
                view = new ErrorDetailLocationInformation(context);
            } else if (step2SubType == 4) {
                view = new ErrorDetailPoiRange(context);
            }
            return view;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Clears the prefill. subType 4 gets the poi_current_state header, and every other
            // subType gets an empty-string header rather than none.
            args.remove("pre_user_des");
            if (subType == 4) {
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.poi_current_state));
            } else {
                args.putString("detail_top", "");
            }
        }
    },
    /**
     * Uses page 19 and replaces both step titles with add_report and add_description.
     */
    POI_ADD(R.array.error_type_poi_add, 19) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            // the second argument carries the source page here
            if (step2SubType == 19) {
                // The outer test accepts only 19 and 20, which are the source pages of this
                // constant and POI_ADD_FROM_SEARCH; any other value returns null. Inside, subType
                // 1 maps to the id ending in 4 and subType 2 and 3 to those ending in 2 and 3. For
                // example (1, 20) gives "2004" and (2, 19) gives "1902".
                if (subType == 0) {
                    correctionTypeId = "1901";
                } else if (subType == 1) {
                    correctionTypeId = "1904";
                } else if (subType == 2) {
                    correctionTypeId = "1902";
                } else if (subType == 3) {
                    correctionTypeId = "1903";
                }
            } else if (step2SubType == 20) {
                if (subType == 0) {
                    correctionTypeId = "2001";
                } else if (subType == 1) {
                    correctionTypeId = "2004";
                } else if (subType == 2) {
                    correctionTypeId = "2002";
                } else if (subType == 3) {
                    correctionTypeId = "2003";
                }
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            // Here the index picks the view directly: 0 normal add, 1 route, 2 station, 3 bus
            // line, anything else null.
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailAddPoiNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailAddRoute(context);
                    break;
                case 2:
                    view = new ErrorDetailAddStation(context);
                    break;
                case 3:
                    view = new ErrorDetailAddBusLine(context);
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            // subType 2 and 3 share "3001"; the explicit default leaves null for anything else.
            switch (subType) {
                case 0:
                    id = "2001";
                    break;
                case 1:
                    id = "5001";
                    break;
                case 2:
                    id = "3001";
                    break;
                case 3:
                    id = "3001";
                    break;
                default:
                    break;
            }
            return id;
        }

        @Override
        public int getStep1TitleId() {
            return R.string.add_report;
        }

        @Override
        public int getStep2TitleId() {
            return R.string.add_description;
        }
    },
    /**
     * Uses page 20. Its item order differs from POI_ADD: index 1 is a station, 2 a bus line and 3
     * a route. Here ids "2001" through "2004" follow subType in plain order with step2SubType
     * ignored. So (1, anything) gives "2002" here, while POI_ADD called with (1, 20) gives "2004".
     */
    POI_ADD_FROM_SEARCH(R.array.error_type_poi_add, 20) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "2001";
            } else if (subType == 1) {
                correctionTypeId = "2002";
            } else if (subType == 2) {
                correctionTypeId = "2003";
            } else if (subType == 3) {
                correctionTypeId = "2004";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            // The reordered view table: 1 station, 2 bus line, 3 route, 0 normal add, anything
            // else null.
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailAddPoiNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailAddStation(context);
                    break;
                case 2:
                    view = new ErrorDetailAddBusLine(context);
                    break;
                case 3:
                    view = new ErrorDetailAddRoute(context);
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            // The tags follow the reordered items: subType 1 and 2 give "3001", 3 gives "5001",
            // and any other value gives null.
            switch (subType) {
                case 0:
                    id = "2001";
                    break;
                case 1:
                    id = "3001";
                    break;
                case 2:
                    id = "3001";
                    break;
                case 3:
                    id = "5001";
                    break;
                default:
                    break;
            }
            return id;
        }

        @Override
        public int getStep1TitleId() {
            return R.string.add_report;
        }

        @Override
        public int getStep2TitleId() {
            return R.string.add_description;
        }
    },
    /**
     * Uses page 2, the same page as INDOOR_ADD. No combination yields a correction id.
     */
    INDOOR(R.array.error_type_indoor, 2) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            return null;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Indexes 0 and 2 get the plain view and 1 gets the POI view; any other index returns
            // null.
            switch (step2SubType) {
                case 0:
                case 2:
                    view = new ErrorDetailNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailPoi(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            switch (subType) {
                case 0:
                    id = "2002";
                    break;
                case 1:
                    id = "2003";
                    break;
                case 2:
                    id = "2000";
                    break;
            }
            return id;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Clears the prefill; only subType 0 sets a new one, formatted from "name" with
            // udes_notfind.
            args.remove("pre_user_des");
            if (subType == 0) {
                String name = args.getString("name");
                String errorDescription = context.getString(R.string.udes_notfind, name);
                args.putString("pre_user_des", errorDescription);
            }
        }
    },
    /**
     * Uses array id 0, page 2 and the fixed tag "2001" for every subType. The detail view is the
     * same add-POI form for every index. Only the step-two title is replaced, so step one keeps
     * the default title.
     */
    INDOOR_ADD(0, 2, "2001") {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            return null;
        }

        @Override
        public int getStep2TitleId() {
            return R.string.add_description;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            return new ErrorDetailAddPoiNormal(context);
        }
    },
    /**
     * Uses the same array as FAST_REPORT, with page 9. Its ids are "0901" to "0904" for subType 0
     * by step2SubType, then "0906" to "0908" for subType 1 to 3. subType 4 and 5 give null here.
     */
    FEEDBACK(R.array.error_list_map_feedback, 9) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                if (step2SubType == 0) {
                    correctionTypeId = "0901";
                } else if (step2SubType == 1) {
                    correctionTypeId = "0902";
                } else if (step2SubType == 2) {
                    correctionTypeId = "0903";
                } else if (step2SubType == 3) {
                    correctionTypeId = "0904";
                }
            } else if (subType == 1) {
                correctionTypeId = "0906";
            } else if (subType == 2) {
                correctionTypeId = "0907";
            } else if (subType == 3) {
                correctionTypeId = "0908";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // The same view table as FAST_REPORT: the plain view for 1 to 4, and null for 0 or any
            // other index.
            switch (step2SubType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            // Matches FAST_REPORT's tags except subType 0, which gives "2001" here instead of
            // "2000".
            switch (subType) {
                case 0:
                    typeTag = "2001";
                    break;
                case 1:
                    typeTag = "1001";
                    break;
                case 2:
                    typeTag = "1002";
                    break;
                case 3:
                    typeTag = "0";
                    break;
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // Only calls the empty default, so the bundle is left unchanged.
            super.addProcessArgs(context, args, subType);
        }
    },
    /**
     * Uses page 7. subType 0 accepts step2SubType 0 to 3 and subType 1 accepts 0 to 5. For example
     * (1, 5) gives "0710", (0, 4) gives null and (2, anything) gives "0711".
     */
    BUS_LINE(R.array.error_type_bus_line, 7) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                if (step2SubType == 0) {
                    correctionTypeId = "0701";
                } else if (step2SubType == 1) {
                    correctionTypeId = "0702";
                } else if (step2SubType == 2) {
                    correctionTypeId = "0703";
                } else if (step2SubType == 3) {
                    correctionTypeId = "0704";
                }
            } else if (subType == 1) {
                if (step2SubType == 0) {
                    correctionTypeId = "0705";
                } else if (step2SubType == 1) {
                    correctionTypeId = "0706";
                } else if (step2SubType == 2) {
                    correctionTypeId = "0707";
                } else if (step2SubType == 3) {
                    correctionTypeId = "0708";
                } else if (step2SubType == 4) {
                    correctionTypeId = "0709";
                } else if (step2SubType == 5) {
                    correctionTypeId = "0710";
                }
            } else if (subType == 2) {
                correctionTypeId = "0711";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Indexes 0 to 2 get the line-adjust, station-error and plain views; any other index
            // returns null.
            switch (step2SubType) {
                case 0:
                    view = new ErrorBusLineLineAdjustView(context);
                    break;
                case 1:
                    view = new ErrorBusLineStationErrorView(context);
                    break;
                case 2:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String typeTag = null;
            // Tags exist for subType 0 to 2 only; any other value returns null.
            switch (subType) {
                case 0:
                    typeTag = "3003";
                    break;
                case 1:
                    typeTag = "3103";
                    break;
                case 2:
                    typeTag = "3000";
                    break;
            }
            return typeTag;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            args.remove("pre_user_des");
            if (subType == 0) {
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.location_states));
                args.putString("hint",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.oper_o_time));
                // The prefill joins "name" with the oper_something_unexists text by string
                // concatenation, so a null name shows up as the word "null" at the start.
                String tip = args.getString("name") + Plugin.getPlugin(ErrorType.class)
                        .getContext()
                        .getString(R.string.oper_something_unexists);
                args.putString("pre_user_des", tip);
            } else if (subType == 1) {
                args.putString("detail_top",
                        Plugin.getPlugin(ErrorType.class).getContext().getString(R.string.location_states));
            } else {
                args.putString("detail_top", "");
            }
            // This test runs after the if/else chain, so subType 2 gets both the empty header from
            // the else branch and errorcode "3". No branch here removes "errorcode".
            if (subType == 2) {
                args.putString("errorcode", "3");
            }
        }
    },
    /**
     * Uses array error_type_location_poi and page 17. subType 0 to 3 give "1701", "1705", "1706"
     * and "1704". Views and tags exist only for indexes 1 and 2, so subType 0 and 3 have ids but
     * get a null view and a null tag.
     */
    LOCATION_ERROR(R.array.error_type_location_poi, 17) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "1701";
            } else if (subType == 1) {
                correctionTypeId = "1705";
            } else if (subType == 2) {
                correctionTypeId = "1706";
            } else if (subType == 3) {
                correctionTypeId = "1704";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view = null;
            // Index 1 gets the when-location view and 2 the plain view; 0, 3 and anything else
            // return null.
            switch (step2SubType) {
                case 1:
                    view = new ErrorDetailWhenLocation(context);
                    break;
                case 2:
                    view = new ErrorDetailNormal(context);
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            switch (subType) {
                case 1:
                    id = "7000";
                    break;
                case 2:
                    id = "2000";
                    break;
            }
            return id;
        }
    },
    /**
     * Has the same page, 17, as LOCATION_ERROR, and the same four add views, tags and step titles
     * as POI_ADD.
     */
    LOCATION_ERROR_POI_ADD(R.array.error_type_poi_add, 17) {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            // the second argument carries the source page here
            if (step2SubType == 9) {
                // The outer values 9, 13 and 17 equal the source pages of FEEDBACK, FAST_REPORT
                // and LOCATION_ERROR; any other value gives null. The inner order matches POI_ADD:
                // subType 1 maps to the id ending in 4. For example (2, 13) gives "1302" and (1,
                // 9) gives "0904".
                if (subType == 0) {
                    correctionTypeId = "0901";
                } else if (subType == 1) {
                    correctionTypeId = "0904";
                } else if (subType == 2) {
                    correctionTypeId = "0902";
                } else if (subType == 3) {
                    correctionTypeId = "0903";
                }
            } else if (step2SubType == 13) {
                if (subType == 0) {
                    correctionTypeId = "1301";
                } else if (subType == 1) {
                    correctionTypeId = "1304";
                } else if (subType == 2) {
                    correctionTypeId = "1302";
                } else if (subType == 3) {
                    correctionTypeId = "1303";
                }
            } else if (step2SubType == 17) {
                if (subType == 0) {
                    correctionTypeId = "1701";
                } else if (subType == 1) {
                    correctionTypeId = "1704";
                } else if (subType == 2) {
                    correctionTypeId = "1702";
                } else if (subType == 3) {
                    correctionTypeId = "1703";
                }
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailAddPoiNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailAddRoute(context);
                    break;
                case 2:
                    view = new ErrorDetailAddStation(context);
                    break;
                case 3:
                    view = new ErrorDetailAddBusLine(context);
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            switch (subType) {
                case 0:
                    id = "2001";
                    break;
                case 1:
                    id = "5001";
                    break;
                case 2:
                    id = "3001";
                    break;
                case 3:
                    id = "3001";
                    break;
                default:
                    break;
            }
            return id;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            // The super call does nothing. For subType 1 and 2 the x and y fields of the GeoPoint
            // from CC.getLatestPosition are stored as ints "x" and "y", overwriting any values
            // already under those keys.
            super.addProcessArgs(context, args, subType);
            switch (subType) {
                case 1:
                case 2:
                    GeoPoint position = CC.getLatestPosition();
                    args.putInt("x", position.x);
                    args.putInt("y", position.y);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getStep1TitleId() {
            return R.string.add_report;
        }

        @Override
        public int getStep2TitleId() {
            return R.string.add_description;
        }
    },
    /**
     * Built with array id 0 and the fixed tag "7000", so the source page stays -1. The detail view
     * is the default plain one, and the id table matches LOCATION_ERROR's.
     */
    MY_LOCATION(0, "7000") {
        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            if (subType == 0) {
                correctionTypeId = "1701";
            } else if (subType == 1) {
                correctionTypeId = "1705";
            } else if (subType == 2) {
                correctionTypeId = "1706";
            } else if (subType == 3) {
                correctionTypeId = "1704";
            }
            return correctionTypeId;
        }
    },
    /**
     * Uses page 23, and getErrorType has no index that returns it. Its ids "2301", "2304", "2302"
     * and "2303" follow the same subType order as POI_ADD. Its tags, views, titles and position
     * copying match LOCATION_ERROR_POI_ADD.
     */
    EXAMPLE_POI_ADD(R.array.error_type_poi_add, 23) {
        @Override
        public int getStep1TitleId() {
            return R.string.add_report;
        }

        @Override
        public int getStep2TitleId() {
            return R.string.add_description;
        }

        @Override
        public String getTypeTag(int subType) {
            String id = null;
            switch (subType) {
                case 0:
                    id = "2001";
                    break;
                case 1:
                    id = "5001";
                    break;
                case 2:
                    id = "3001";
                    break;
                case 3:
                    id = "3001";
                    break;
                default:
                    break;
            }
            return id;
        }

        @Override
        public String getErrorID(int subType, int step2SubType) {
            String correctionTypeId = null;
            // Only subType is read; for example subType 1 gives "2304" and subType 5 gives null.
            if (subType == 0) {
                correctionTypeId = "2301";
            } else if (subType == 1) {
                correctionTypeId = "2304";
            } else if (subType == 2) {
                correctionTypeId = "2302";
            } else if (subType == 3) {
                correctionTypeId = "2303";
            }
            return correctionTypeId;
        }

        @Override
        public ErrorDetailView getView(Context context, int step2SubType) {
            ErrorDetailView view;
            switch (step2SubType) {
                case 0:
                    view = new ErrorDetailAddPoiNormal(context);
                    break;
                case 1:
                    view = new ErrorDetailAddRoute(context);
                    break;
                case 2:
                    view = new ErrorDetailAddStation(context);
                    break;
                case 3:
                    view = new ErrorDetailAddBusLine(context);
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
            super.addProcessArgs(context, args, subType);
            // Like LOCATION_ERROR_POI_ADD, only subType 1 and 2 write the position as "x" and "y".
            switch (subType) {
                case 1:
                case 2:
                    GeoPoint position = CC.getLatestPosition();
                    args.putInt("x", position.x);
                    args.putInt("y", position.y);
                    break;
                default:
                    break;
            }
        }
    };

    private static final String TAG = ErrorType.class.getName();

    /**
     * The field initializers run before each constructor body, so the constructors' assignments
     * win over these defaults. Four constants pass 0 as the array id.
     */
    private int mTypeArrayId = 0;
    /**
     * Set by the (id, actionTag) constructor, which MY_LOCATION uses, and by the (id, sourcePage,
     * typeTag) one, which STREET_VIEW and INDOOR_ADD use. It is read by the default getTypeTag.
     */
    private String mTypeTag;
    /**
     * Stays -1 only for NAVING and MY_LOCATION, whose constructors take no source page.
     */
    private int mSourcePage = -1;

    /**
     * The constructor most constants use: an array id and a source page, with no fixed tag.
     */
    ErrorType(int id, int sourcePage) {
        mTypeArrayId = id;
        mSourcePage = sourcePage;
    }

    /**
     * Used only by NAVING.
     */
    ErrorType(int id) {
        mTypeArrayId = id;
    }

    /**
     * Used only by MY_LOCATION; its tag then applies to every subType through the default
     * getTypeTag.
     */
    ErrorType(int id, String actionTag) {
        mTypeArrayId = id;
        mTypeTag = actionTag;
    }

    /**
     * Used by STREET_VIEW and INDOOR_ADD to set all three fields at once.
     */
    ErrorType(int id, int sourcePage, String typeTag) {
        mTypeArrayId = id;
        mSourcePage = sourcePage;
        mTypeTag = typeTag;
    }

    /**
     * Index i returns the constant declared at position i + 1. For example 0 gives OFFLINE_MAP and
     * 23 gives MY_LOCATION. TWICE_REPORT and EXAMPLE_POI_ADD have no index, and any value outside
     * 0 to 23 returns null. The explicit switch means reordering the constants does not change
     * this mapping.
     */
    public static ErrorType getErrorType(int index) {
        ErrorType type = null;
        switch (index) {
            case 0:
                type = ErrorType.OFFLINE_MAP;
                break;
            case 1:
                type = ErrorType.NAVING;
                break;
            case 2:
                type = ErrorType.NAVI_FOOT;
                break;
            case 3:
                type = ErrorType.NAVI_FOOT_END;
                break;
            case 4:
                type = ErrorType.FAST_REPORT;
                break;
            case 5:
                type = ErrorType.FAST_REPORT_BUS;
                break;
            case 6:
                type = ErrorType.FAST_REPORT_CAR;
                break;
            case 7:
                type = ErrorType.FAST_REPORT_FOOT;
                break;
            case 8:
                type = ErrorType.NAVI_BUS;
                break;
            case 9:
                type = ErrorType.NAVI_DRIVE;
                break;
            case 10:
                type = ErrorType.NAVI_DRIVE_END;
                break;
            case 11:
                type = ErrorType.STATION;
                break;
            case 12:
                type = ErrorType.STREET_VIEW;
                break;
            case 13:
                type = ErrorType.POI_ROAD;
                break;
            case 14:
                type = ErrorType.POI;
                break;
            case 15:
                type = ErrorType.POI_ADD;
                break;
            case 16:
                type = ErrorType.POI_ADD_FROM_SEARCH;
                break;
            case 17:
                type = ErrorType.INDOOR;
                break;
            case 18:
                type = ErrorType.INDOOR_ADD;
                break;
            case 19:
                type = ErrorType.FEEDBACK;
                break;
            case 20:
                type = ErrorType.BUS_LINE;
                break;
            case 21:
                type = ErrorType.LOCATION_ERROR;
                break;
            case 22:
                type = ErrorType.LOCATION_ERROR_POI_ADD;
                break;
            case 23:
                type = ErrorType.MY_LOCATION;
                break;
            default:
                break;
        }
        return type;
    }

    public int getTypeArrayId() {
        return mTypeArrayId;
    }

    /**
     * Ignores subType and returns the constructor's tag. That tag is null for TWICE_REPORT and
     * NAVING, the two constants that neither override this method nor pass a tag.
     */
    public String getTypeTag(int subType) {
        return mTypeTag;
    }

    public int getSourcePage() {
        return mSourcePage;
    }

    /**
     * Every constant implements this. A null result means the constant has no correction id for
     * that pair of indexes.
     */
    public abstract String getErrorID(int subType, int step2SubType);

    /**
     * The default step titles, error_report_new and issue_description, are replaced by the
     * add-report constants; INDOOR_ADD replaces only the step-two title.
     */
    public int getStep1TitleId() {
        return R.string.error_report_new;
    }

    public int getStep2TitleId() {
        return R.string.issue_description;
    }

    /**
     * Only STREET_VIEW and MY_LOCATION rely on this default, so for them every index gets the
     * plain view.
     */
    public ErrorDetailView getView(Context context, int step2SubType) {
        return new ErrorDetailNormal(context);
    }

    /**
     * The empty default leaves the bundle as given, both for constants that do not override it and
     * for overrides that only call super.
     */
    public void addProcessArgs(Context context, NodeFragmentBundle args, int subType) {
    }
}
