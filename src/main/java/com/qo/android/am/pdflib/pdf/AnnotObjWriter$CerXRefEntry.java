package com.qo.android.am.pdflib.pdf;
