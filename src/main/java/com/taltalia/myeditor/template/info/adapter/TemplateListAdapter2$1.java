package com.taltalia.myeditor.template.info.adapter;
