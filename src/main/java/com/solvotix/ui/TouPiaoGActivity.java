package com.solvotix.ui;

/**
 * 投票活动页面(流程、规则、注意事项)，由AboutActivity按"content_id"显示
 */
public class TouPiaoGActivity extends AboutActivity {}
